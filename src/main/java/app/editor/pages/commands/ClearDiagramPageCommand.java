/*
 * Empties each listed page by passing a snapshot of its b() elements to e() and keeping those
 * elements per page, so undo can give each one back through c(); execute just runs redo.
 */
package app.editor.pages.commands;

import app.editor.ui.EditorMessages;
import app.editor.model.ListenableModel;
import app.editor.model.ContainerModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.gef.commands.Command;

/**
 * Command to remove all elements from the given pages
 */
public class ClearDiagramPageCommand extends Command {
	private List pages;
	/**
	 * Each redo calls put for every page, which replaces that page's previous list rather than
	 * adding to it.
	 */
	private Map removedItems;

	public ClearDiagramPageCommand(List pages) {
		super(EditorMessages.ClearDiagramPageCommand_name);
		this.pages = pages;
		this.removedItems = new HashMap();
	}

	@Override
	public void execute() {
		redo();
	}

	@Override
	public void undo() {
		for (Iterator ri = removedItems.keySet().iterator(); ri.hasNext();) {
			ContainerModel page = (ContainerModel) ri.next();
			for (Iterator mi = ((List) removedItems.get(page)).iterator(); mi.hasNext();) {
				page.c((ListenableModel) mi.next());
			}
		}
	}

	@Override
	public void redo() {
		for (Iterator pi = pages.iterator(); pi.hasNext();) {
			ContainerModel page = (ContainerModel) pi.next();
			ArrayList removedList = new ArrayList();
			// Copying b() into an array first means the loop walks a fixed snapshot, so calls to
			// e() inside it cannot disturb the iteration.
			for (ListenableModel element : (ListenableModel[]) page.b().toArray(new ListenableModel[page.b()
					.size()])) {
				page.e(element);
				removedList.add(element);
			}
			removedItems.put(page, removedList);
		}
	}
}

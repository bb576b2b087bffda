/*
 * On execute, passes each listed page to the model's b(). On undo, hands the pages back through
 * a(page, key), using the keys m.a(page) gave when the command was built.
 */
package app.editor.pages.commands;

import app.editor.ui.EditorMessages;
import app.editor.model.DiagramModel2;
import app.editor.model.ContainerModel;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.eclipse.gef.commands.Command;

/**
 * Command to delete pages from the model
 */
public class DeleteDiagramPageCommand extends Command {
	private DiagramModel2 model;
	private List pages;
	private Map pagesByIndex;

	public DeleteDiagramPageCommand(DiagramModel2 m, List pages) {
		super(EditorMessages.DeleteDiagramPageCommand_name);
		this.model = m;
		this.pages = pages;
		// TreeMap sorts the keys, so undo restores pages in ascending key order whatever the list
		// order; if two pages share a key, only the last one is kept.
		this.pagesByIndex = new TreeMap();
		for (Iterator pi = pages.iterator(); pi.hasNext();) {
			ContainerModel page = (ContainerModel) pi.next();
			// The keys are read here, before execute, so they reflect the model as it stood at
			// construction.
			pagesByIndex.put(m.a(page), page);
		}
	}

	@Override
	public void execute() {
		for (Iterator pi = pages.iterator(); pi.hasNext();) {
			ContainerModel page = (ContainerModel) pi.next();
			model.b(page);
		}
	}

	@Override
	public void undo() {
		for (Iterator pi = pagesByIndex.keySet().iterator(); pi.hasNext();) {
			Integer index = (Integer) pi.next();
			model.a((ContainerModel) pagesByIndex.get(index), index.intValue());
		}
	}
}

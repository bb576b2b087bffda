package app.editor.page.command;

import app.plugin.EditorMessages;
import app.editor.model.ChildListModel;
import app.model.ModelElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.gef.commands.Command;

/**
 *         A command to remove all children elements from pages.
 *
 */
public class ClearPagesCommand extends Command {

	/** pages to clear from. */
	private List pages;
	/** old mapping of elements removed from each page. */
	private Map removedElements;

	/**
	 * @param pages
	 */
	public ClearPagesCommand(List pages) {
		super(EditorMessages.ClearDiagramPageCommand_name);
		this.pages = pages;
		this.removedElements = new HashMap();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.gef.commands.Command#execute()
	 */
	@Override
	public void execute() {
		redo();
	}



	/* (non-Javadoc)
	 * @see org.eclipse.gef.commands.Command#undo()
	 */
	@Override
	public void undo() {
		for( Iterator itr = removedElements.keySet().iterator(); itr.hasNext(); ) {
			ChildListModel page = (ChildListModel)itr.next();
			for( Iterator itr2 = ((List)removedElements.get(page)).iterator(); itr2.hasNext(); ) {
				page.addChild((ModelElement)itr2.next());
			}
		}
	}

	/* (non-Javadoc)
	 * @see org.eclipse.gef.commands.Command#redo()
	 */
	@Override
	public void redo() {
		for( Iterator itr = pages.iterator(); itr.hasNext(); ) {
			ChildListModel page = (ChildListModel)itr.next();
			List elements = new ArrayList();
			for( ModelElement m : (ModelElement[])page.getChildren().toArray(new ModelElement[page.getChildren().size()]) ) {
				page.removeChild(m);
				elements.add(m);
			}
			removedElements.put(page, elements );
		}
	}

}

package app.editor.page.command;

import app.plugin.EditorMessages;
import app.editor.model.ChildListModel;
import app.editor.model.ColorGroup;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.eclipse.gef.commands.Command;

/**
 *         A command to delete a page.
 *
 */
public class DeletePageCommand extends Command {

	/** the parent page model. */
	private ColorGroup pageModel;

	/** the list of pages to delete. */
	private List pages;

	/** old mapping of pages and their indexes. */
	private Map pagesByIndex;

	/**
	 * @param pageModel
	 * @param pages
	 */
	public DeletePageCommand(ColorGroup pageModel, List pages) {
		super(EditorMessages.DeleteDiagramPageCommand_name);
		this.pageModel = pageModel;
		this.pages = pages;
		this.pagesByIndex = new TreeMap();
		for( Iterator itr = pages.iterator(); itr.hasNext(); ) {
			ChildListModel p = (ChildListModel)itr.next();
			int index = pageModel.indexOf( p );
			pagesByIndex.put( index, p );
		}
	}

	/* (non-Javadoc)
	 * @see org.eclipse.gef.commands.Command#execute()
	 */
	@Override
	public void execute() {
		for( Iterator itr = pages.iterator(); itr.hasNext(); ) {
			ChildListModel p = (ChildListModel)itr.next();
			pageModel.removePage(p);
		}
	}

	/* (non-Javadoc)
	 * @see org.eclipse.gef.commands.Command#undo()
	 */
	@Override
	public void undo() {
		for( Iterator itr = pagesByIndex.keySet().iterator(); itr.hasNext(); ) {
			Integer index = (Integer)itr.next();
			pageModel.insertPage(
					(ChildListModel)pagesByIndex.get( index ), index.intValue()	);
		}
	}
}

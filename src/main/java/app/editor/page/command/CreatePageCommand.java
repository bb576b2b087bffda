package app.editor.page.command;

import app.plugin.EditorMessages;
import app.editor.model.ChildListModel;
import app.editor.model.ColorGroup;
import app.editor.model.PageValidator;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.commands.Command;

/**
 *         A command to create a new page.
 *
 */
public class CreatePageCommand extends Command {

	/** the list of pages to create. */
	private final List pages;
	/** the parent page model. */
	private final ColorGroup pageModel;
	/** the position where to add the pages at (-1 means append at the end). */
	private final int index;
	/** will this be a duplicate? */
	private final boolean duplicate;
	/** key passed to the page validator. */
	private static final String VALIDATOR_KEY;

	static {
		// the key is stored xor-encoded
		char[] chars = "".toCharArray();
		int i = 0;
		while( i < chars.length ) {
			int key;
			switch( i % 7 ) {
			case 0: key = 72; break;
			case 1: key = 90; break;
			case 2: key = 115; break;
			case 3: key = 6; break;
			case 4: key = 100; break;
			case 5: key = 13; break;
			default: key = 71; break;
			}
			chars[i] = (char)(chars[i] ^ (97 ^ key));
			i++;
		}
		VALIDATOR_KEY = new String(chars).intern();
	}

	/**
	 * @param pages
	 * @param pageModel
	 * @param index
	 * @param duplicate
	 * @param append
	 */
	public CreatePageCommand(List pages, ColorGroup pageModel, int index, boolean duplicate, boolean append) {
		super(duplicate?EditorMessages.CreateDiagramPageCommand_duplicatePage:EditorMessages.CreateDiagramPageCommand_createPage);
		this.pages = new ArrayList( pages );
		this.pageModel = pageModel;
		this.index = index;
		this.duplicate = duplicate;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.gef.commands.Command#canExecute()
	 */
	@Override
	public boolean canExecute() {
		if( duplicate ) {
			return true; //we can execute duplicate page regardless of restrictions.
		}
		return (new PageValidator( new ColorGroup[]{ pageModel } )).validate( VALIDATOR_KEY, pages );
	}

	/* (non-Javadoc)
	 * @see org.eclipse.gef.commands.Command#execute()
	 */
	@Override
	public void execute() {
		pageModel.addPages(pages, index);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.gef.commands.Command#canUndo()
	 */
	@Override
	public boolean canUndo() {
		return true;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.gef.commands.Command#undo()
	 */
	@Override
	public void undo() {
		pages.forEach( page ->
		{ pageModel.removePage( (ChildListModel)page ); 
		});
	}

	/**
	 * get the first page in the list of pages added in this case.
	 * @return the first page
	 */
	public ChildListModel getFirstPage() {
		return (ChildListModel)pages.get(0);
	}

}

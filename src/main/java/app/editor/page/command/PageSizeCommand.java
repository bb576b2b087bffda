/*
 * Changes a page's size and restores the earlier size on undo. The earlier size is read once, when
 * the command is built.
 */
package app.editor.page.command;

import app.editor.plugin.commands.ModelCommand;
import app.plugin.EditorMessages;
import app.editor.data.PageInfo;
import app.editor.model.ChildListModel;
import app.editor.model.PageSize;

/**
 *         A command to change the page size.
 *
 */
public class PageSizeCommand extends ModelCommand {

	private final PageSize previousSize;
	private final PageSize newSize;
	/**
	 * @param model
	 * @param newSize
	 */
	public PageSizeCommand(ChildListModel model, PageInfo newSize) {
		// Copies the PageInfo's width, height and unit into a new PageSize and delegates to the
		// other constructor.
		this( model, new PageSize( newSize.width, newSize.height, newSize.unit  ));
	}

	/**
	 * @param model
	 * @param newSize
	 */
	public PageSizeCommand(ChildListModel model, PageSize newSize) {
		super( EditorMessages.ModifyPageSizeCommand_name, model );

		// The size is captured at construction, so if the page size changes before execute, undo
		// returns to this construction-time size.
		this.previousSize = model.getPageSize();
		this.newSize = newSize;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.gef.commands.Command#execute()
	 */
	@Override
	public void execute() {
		((ChildListModel)getModel()).setPageSize(newSize);
	}
	/* (non-Javadoc)
	 * @see org.eclipse.gef.commands.Command#undo()
	 */
	@Override
	public void undo() {
		((ChildListModel)getModel()).setPageSize(previousSize);
	}



}

/*
 * Sets a page's background color and puts the earlier color back on undo.
 */
package app.editor.page.command;

import app.editor.plugin.commands.ModelCommand;
import app.plugin.EditorMessages;
import app.editor.model.ChildListModel;

import org.eclipse.swt.graphics.RGB;

/**
 *         Command to set page background color.
 *
 */
public class PageBackgroundColorCommand extends ModelCommand {

	private RGB previousColor;
	private RGB newColor;
	/**
	 * @param model
	 * @param newColor
	 */
	public PageBackgroundColorCommand(ChildListModel model,RGB newColor) {
		super(EditorMessages.ModifyPageBackgroundColorCommand_label,model);
		this.newColor = newColor;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.gef.commands.Command#execute()
	 */
	@Override
	public void execute() {
		ChildListModel model = (ChildListModel)getModel();
		// The previous color is read here rather than in the constructor, so undo restores the
		// color as it was at the last execute. An undo before any execute would pass null.
		previousColor = model.getBackgroundColor();
		model.setBackgroundColor(newColor);
	}


	/* (non-Javadoc)
	 * @see org.eclipse.gef.commands.Command#undo()
	 */
	@Override
	public void undo() {
		((ChildListModel)getModel()).setBackgroundColor(previousColor);
	}
}

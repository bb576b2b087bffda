/*
 * Sets the y size of the line's end endpoint to the given value, keeping the size read just before
 * in execute so undo can put it back.
 */
package app.editor.commands.connection;

import app.plugin.EditorMessages;
import app.editor.plugin.commands.ModelCommand;
import app.editor.model.LineModel;

public class SetEndEndpointYSizeCommand extends ModelCommand {
	private final int ySize;
	private int oldYSize;

	public SetEndEndpointYSizeCommand(LineModel element, int ySize) {
		super(EditorMessages.SetEndEndpointYSzieCommand_label,element);
		this.ySize = ySize;
	}

	@Override
	public void execute() {
		oldYSize = ((LineModel)getTarget()).getEndYSize();
		((LineModel)getTarget()).setEndYSize(ySize);
	}

	@Override
	public void undo() {
		((LineModel)getTarget()).setEndYSize(oldYSize);
	}
}

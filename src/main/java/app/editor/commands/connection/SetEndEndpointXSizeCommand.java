/*
 * Sets the x size of the line's end endpoint to the given value, keeping the size read just before
 * in execute so undo can put it back.
 */
package app.editor.commands.connection;

import app.plugin.EditorMessages;
import app.editor.plugin.commands.ModelCommand;
import app.editor.model.LineModel;

public class SetEndEndpointXSizeCommand extends ModelCommand {
	private final int xSize;
	private int oldXSize;

	public SetEndEndpointXSizeCommand(LineModel element, int xSize) {
		super(EditorMessages.SetEndEndpointXSizeCommand_label,element);
		this.xSize = xSize;
	}

	@Override
	public void execute() {
		oldXSize = ((LineModel)getTarget()).getEndXSize();
		((LineModel)getTarget()).setEndXSize(xSize);
	}

	@Override
	public void undo() {
		((LineModel)getTarget()).setEndXSize(oldXSize);
	}
}

/*
 * Sets the arrow type at the end of the target line, first saving the current type so undo can set
 * it back; each execute saves again, so a redo restores whatever was in place just before it.
 */
package app.editor.commands.connection;

import app.plugin.EditorMessages;
import app.editor.plugin.commands.ModelCommand;
import app.editor.model.ArrowType;
import app.editor.model.LineModel;

public class SetEndEndpointTypeCommand extends ModelCommand {

	private final ArrowType endpointType;
	private ArrowType oldEndpointType;
	public SetEndEndpointTypeCommand(LineModel element, ArrowType newType) {
		super(EditorMessages.SetEndEndpointTypeCommand_label,element);
		endpointType = newType;
	}

	@Override
	public void execute() {
		oldEndpointType = ((LineModel)getTarget()).getEndEndpointType();
		((LineModel)getTarget()).setEndEndpointType(endpointType);
	}

	@Override
	public void undo() {
		((LineModel)getTarget()).setEndEndpointType(oldEndpointType);
	}
}

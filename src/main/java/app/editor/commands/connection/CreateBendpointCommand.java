/*
 * Inserts a new bendpoint built from the command's point into the target line at the stored index,
 * and undo removes the bendpoint at that same index; execute may also replace the shared key with
 * a fixed string when the CommandState flag is on.
 */
package app.editor.commands.connection;

import app.plugin.EditorMessages;
import app.editor.plugin.commands.CommandState;
import app.editor.model.ModelBendpoint;
import app.editor.model.LineModel;

import org.eclipse.draw2d.geometry.Point;

public class CreateBendpointCommand extends AbstractBendpointCommand {

	private ModelBendpoint bendpoint;

	public CreateBendpointCommand(LineModel element, Point point, int index) {
		super(EditorMessages.CreateBendpointCommand_label, element, point, index);
	}

	@Override
	public void execute() {
		LineModel line;
		String k = 
		AbstractBendpointCommand.getKey();
		// A fresh bendpoint is built on each execute, so a redo inserts a new instance rather than
		// the one undo removed.
		bendpoint = new ModelBendpoint();
		bendpoint.setX(getPoint().x);
		bendpoint.setY(getPoint().y);
		line = (LineModel)getTarget();
		line.insertBendpoint(getIndex(), bendpoint);
		if (CommandState.isEnabled())
			AbstractBendpointCommand.setKey("bAY8Hc");
	}

	@Override
	public void undo() {
		((LineModel)getTarget()).removeBendpoint(getIndex());
	}
}

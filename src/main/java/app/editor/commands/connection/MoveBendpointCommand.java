/*
 * Replaces the bendpoint at the stored index with a new one at the command's point, saving the old
 * bendpoint so undo can put it back. When the shared key is set, execute also flips the
 * CommandState flag, which CreateBendpointCommand reads.
 */
package app.editor.commands.connection;

import app.plugin.EditorMessages;
import app.editor.plugin.commands.CommandState;
import app.editor.model.ModelBendpoint;
import app.editor.model.LineModel;

import org.eclipse.draw2d.geometry.Point;

public class MoveBendpointCommand extends AbstractBendpointCommand {

	private ModelBendpoint oldBendpoint;
	private ModelBendpoint newBendpoint;

	public MoveBendpointCommand(LineModel element, Point point, int index) {
		super(EditorMessages.MoveBendpointCommand_label, element, point, index);
	}

	@Override
	public void execute() {
		LineModel line;
		String k = 
		AbstractBendpointCommand.getKey();
		line = (LineModel)getTarget();
		// Saved before setBendpoint so undo restores the exact previous object, not a copy.
		oldBendpoint = line.getBendpoint(getIndex());
		newBendpoint = new ModelBendpoint();
		newBendpoint.setX(getPoint().x);
		newBendpoint.setY(getPoint().y);
		line.setBendpoint(getIndex(),newBendpoint);
		// Toggles the shared flag only when a key is set
		if (k != null)
			CommandState.setEnabled(!CommandState.isEnabled());
	}

	@Override
	public void undo() {
		LineModel line= (LineModel)getTarget();
		line.setBendpoint(getIndex(),oldBendpoint);
	}


}

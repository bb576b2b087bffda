/*
 * Removes the bendpoint at the stored index from the target line, keeping the removed object so
 * undo can reinsert that same instance at the same index.
 */
package app.editor.commands.connection;

import app.plugin.EditorMessages;
import app.editor.model.ModelBendpoint;
import app.editor.model.LineModel;

import org.eclipse.draw2d.geometry.Point;

public class DeleteBendpointCommand extends AbstractBendpointCommand {

	private ModelBendpoint savedBendpoint;

	public DeleteBendpointCommand(LineModel element, Point point, int index) {
		super(EditorMessages.DeleteBendpointCommand_label, element, point, index);
	}

	@Override
	public void execute() {
		LineModel line = (LineModel)getTarget();
		// Read before the removal so undo has the exact object to put back.
		savedBendpoint = line.getBendpoint(getIndex());
		line.removeBendpoint(getIndex());
	}

	@Override
	public void undo() {
		LineModel line = (LineModel)getTarget();
		line.insertBendpoint(getIndex(), savedBendpoint);
	}
}

/*
 * Moves one end of the target line to a new point and restores the saved point on undo. The
 * atStart flag chooses which end is read, saved and set; for a start move, the shared key decides
 * whether the end point is set to the same point as well, and undo checks the key again when it
 * runs.
 */
package app.editor.commands.connection;

import app.plugin.EditorMessages;
import app.editor.plugin.commands.ModelCommand;
import app.editor.model.LineModel;

import org.eclipse.draw2d.geometry.Point;

public class MoveEndpointCommand extends ModelCommand {
	
	private Point oldPoint;
	private Point newPoint;
	private boolean atStart;

	public MoveEndpointCommand(LineModel element, Point newPoint, boolean start) {
		super(EditorMessages.MoveEndpointCommand_label,element);
		this.newPoint = newPoint;
		this.atStart = start;
	}

	@Override
	public void execute() {
		String k = AbstractBendpointCommand.getKey();
		oldPoint = (atStart) ? ((LineModel)getTarget()).getStartPoint() : ((LineModel)getTarget()).getEndPoint();
		if (atStart) {
			((LineModel)getTarget()).setStartPoint(newPoint);
			// The end point is also moved only when a key is set
			if (k == null)
				return;
		}
		((LineModel)getTarget()).setEndPoint(newPoint);
	}

	@Override
	public void undo() {
		String k = AbstractBendpointCommand.getKey();
		if (atStart) {
			((LineModel)getTarget()).setStartPoint(oldPoint);
			if (k == null)
				return;
		}
		((LineModel)getTarget()).setEndPoint(oldPoint);
	}

}

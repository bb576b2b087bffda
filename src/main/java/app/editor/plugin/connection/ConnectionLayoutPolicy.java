/*
 * Edit policy that turns a reconnect request on a free line into a command moving its start or end
 * point. It also offers a static builder that moves a note marker to a grid cell. The request's
 * location is copied and converted to the coordinates of the figure's parent before the command
 * receives it.
 */
package app.editor.plugin.connection;

import app.core.editor.connection.ConnectionFigure;
import app.core.model.ConnectionModel2;
import app.editor.commands.connection.MoveEndpointCommand;
import app.editor.commands.marker.MoveDotCommand;
import app.editor.connection.ConnectionPart;
import app.editor.model.GridPoint;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.GraphicalEditPolicy;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gef.requests.LocationRequest;

/**
 * Moves the end points of a free line; also builds the move of a note marker to a cell.
 */
public class ConnectionLayoutPolicy extends GraphicalEditPolicy {

	private final ConnectionFigure owner;

	public ConnectionLayoutPolicy(final ConnectionFigure owner) {
		this.owner = owner;
	}

	@Override
	public Command getCommand(final Request request) {
		// A source reconnect moves the start point and a target reconnect moves the end point. Any
		// other request type gets no command.
		final boolean start = RequestConstants.REQ_RECONNECT_SOURCE.equals(request.getType());
		if (!start && !RequestConstants.REQ_RECONNECT_TARGET.equals(request.getType()))
			return null;
		// Copied so that translating it leaves the point held by the request unchanged.
		final Point p = ((LocationRequest) request).getLocation().getCopy();
		// Converts the absolute mouse location into the coordinates of the line figure's parent.
		owner.getFigure().getParent().translateToRelative(p);
		return new MoveEndpointCommand(owner.getConnectionModel(), p, start);
	}

	/** The command moving a note marker to the given string and fret. */
	public static Command getMoveCommand(final ChangeBoundsRequest request, final ConnectionPart part, final GridPoint cell) {
		// Builds the new position from the cell's column and row, in that order.
		return new MoveDotCommand(part.getLinkData(), new ConnectionModel2(cell.column, cell.row));
	}
}

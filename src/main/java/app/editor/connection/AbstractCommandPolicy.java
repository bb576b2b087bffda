/*
 * Routes bendpoint requests to three subclass factories by request type: move, delete and create.
 * Only CommandRequest instances are handled. Any other request, or a CommandRequest of another
 * type, gets null, which GEF treats as no command from this policy.
 */
package app.editor.connection;

import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.GraphicalEditPolicy;

/**
 * Gives the commands for the bendpoint requests on a free line.
 */
public abstract class AbstractCommandPolicy extends GraphicalEditPolicy {

	@Override
	public Command getCommand(final Request request) {
		if (!(request instanceof CommandRequest))
			return null;
		final CommandRequest req = (CommandRequest) request;
		if (RequestConstants.REQ_MOVE_BENDPOINT.equals(request.getType()))
			return createMoveBendpointCommand(req);
		// A delete request here removes a bendpoint, not the line.
		if (RequestConstants.REQ_DELETE.equals(request.getType()))
			return createDeleteBendpointCommand(req);
		if (RequestConstants.REQ_CREATE_BENDPOINT.equals(request.getType()))
			return createCreateBendpointCommand(req);
		return null;
	}

	/** Command moving the request's bendpoint. */
	protected abstract Command createMoveBendpointCommand(CommandRequest request);

	/** Command deleting the request's bendpoint. */
	protected abstract Command createDeleteBendpointCommand(CommandRequest request);

	/** Command creating a bendpoint. */
	protected abstract Command createCreateBendpointCommand(CommandRequest request);
}

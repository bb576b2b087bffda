package app.editor.connection;

import org.eclipse.gef.commands.Command;

import app.editor.commands.connection.CreateBendpointCommand;
import app.editor.commands.connection.DeleteBendpointCommand;
import app.editor.commands.connection.MoveBendpointCommand;
import app.model.Bendpoint3;

/**
 * Builds bendpoint commands for the owning connection from the request part's bendpoint, an index
 * from ArrowConnectionPart.locationOf, and the request location.
 */
class ReparentPolicy extends AbstractCommandPolicy {
	final ArrowConnectionPart owner;

	ReparentPolicy(ArrowConnectionPart connectionPart) {
		this.owner= connectionPart;
	}

	@Override
	protected Command createAddCommand(CommandRequest request) {
		// The request part's model must be a Bendpoint3, or the cast throws.
		Bendpoint3 oldModel= (Bendpoint3) request.getPart().getModel();
		int reconnectIndex= ArrowConnectionPart.locationOf(owner, request);
		return new MoveBendpointCommand(oldModel, reconnectIndex, request.getLocation());
	}

	@Override
	protected Command createMoveCommand(CommandRequest request) {
		Bendpoint3 oldModel= (Bendpoint3) request.getPart().getModel();
		int reconnectIndex= ArrowConnectionPart.locationOf(owner, request);
		return new DeleteBendpointCommand(oldModel, reconnectIndex, request.getLocation());
	}

	@Override
	protected Command createDeleteCommand(CommandRequest request) {
		Bendpoint3 oldModel= (Bendpoint3) request.getPart().getModel();
		int reconnectIndex= ArrowConnectionPart.locationOf(owner, request);
		return new CreateBendpointCommand(oldModel, reconnectIndex, request.getLocation());
	}
}

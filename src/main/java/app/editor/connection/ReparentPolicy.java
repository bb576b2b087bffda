/*
 * Supplies AbstractCommandPolicy with its bendpoint commands, so the editor's move, delete and
 * create bendpoint requests on one connection each become a single command object.
 */
package app.editor.connection;

import org.eclipse.gef.commands.Command;

import app.core.editor.connection.ConnectionFigure;

import app.editor.commands.connection.CreateBendpointCommand;
import app.editor.commands.connection.DeleteBendpointCommand;
import app.editor.commands.connection.MoveBendpointCommand;
import app.model.Bendpoint3;

/**
 * Builds bendpoint commands for the owning connection from the request part's bendpoint, an index
 * from ConnectionFigure.locationOf, and the request location.
 */
public class ReparentPolicy extends AbstractCommandPolicy {
	/**
	 * Figure passed to locationOf for every request; the constructor parameter is named
	 * connectionPart but holds this figure.
	 */
	final ConnectionFigure owner;

	public ReparentPolicy(ConnectionFigure connectionPart) {
		this.owner= connectionPart;
	}

	@Override
	protected Command createMoveBendpointCommand(CommandRequest request) {
		// The cast throws ClassCastException if the request's part model is not a Bendpoint3.
		Bendpoint3 oldModel= (Bendpoint3) request.getPart().getModel();
		int reconnectIndex= ConnectionFigure.locationOf(owner, request);
		return new MoveBendpointCommand(oldModel, request.getLocation(), reconnectIndex);
	}

	@Override
	protected Command createDeleteBendpointCommand(CommandRequest request) {
		Bendpoint3 oldModel= (Bendpoint3) request.getPart().getModel();
		int reconnectIndex= ConnectionFigure.locationOf(owner, request);
		return new DeleteBendpointCommand(oldModel, request.getLocation(), reconnectIndex);
	}

	@Override
	protected Command createCreateBendpointCommand(CommandRequest request) {
		// Creating also starts from the request part's existing Bendpoint3 model, just as move and
		// delete do.
		Bendpoint3 oldModel= (Bendpoint3) request.getPart().getModel();
		int reconnectIndex= ConnectionFigure.locationOf(owner, request);
		return new CreateBendpointCommand(oldModel, request.getLocation(), reconnectIndex);
	}
}

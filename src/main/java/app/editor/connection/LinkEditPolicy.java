/*
 * Builds the GEF commands that draw and re-route connections at one node, the CompoundRequest
 * given at construction. Creation takes two steps. First, the source part's policy makes a
 * ConnectionCreateCommand with no target and stores it in the request as the start command. Then
 * the target part's policy completes that same command with its own node. Reconnects go to
 * ReconnectConnectionCommand, each with a SelectionSync that reads the owner's viewer.
 */
package app.editor.connection;

import app.editor.commands.ConnectionCreateCommand;
import app.editor.commands.ReconnectConnectionCommand;
import app.editor.commands.SelectionSync;
import app.editor.model.ConnectionModel;
import app.model.CompoundRequest;
import app.model.ConnectionGraph;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.GraphicalNodeEditPolicy;
import org.eclipse.gef.requests.CreateConnectionRequest;
import org.eclipse.gef.requests.ReconnectRequest;

/**
 * Starts, completes and moves connections at a note marker.
 */
public class LinkEditPolicy extends GraphicalNodeEditPolicy {

	private final EditPart owner;
	private final CompoundRequest node;

	public LinkEditPolicy(final ConnectionPart owner, final CompoundRequest node) {
		// The cast chooses the package constructor that takes any edit part, the same one
		// ShapeSelectionPolicy uses.
		this((EditPart) owner, node);
	}

	LinkEditPolicy(final EditPart owner, final CompoundRequest node) {
		this.owner = owner;
		this.node = node;
	}

	private SelectionSync createSelectionSync() {
		// The method reference keeps the owner, and its viewer is asked for each time the sync
		// calls it.
		return new SelectionSync(owner::getViewer);
	}

	@Override
	protected Command getConnectionCreateCommand(final CreateConnectionRequest request) {
		// Only a ConnectionGraph as the new object type starts a connection; for anything else the
		// method returns null, which GEF treats as no command here.
		if (!(request.getNewObjectType() instanceof ConnectionGraph))
			return null;
		final ConnectionCreateCommand command = new ConnectionCreateCommand(
				new ConnectionModel((ConnectionGraph) request.getNewObjectType()), node, null);
		// Storing the command in the request is what lets the target's
		// getConnectionCompleteCommand find it.
		request.setStartCommand(command);
		return command;
	}

	@Override
	protected Command getConnectionCompleteCommand(final CreateConnectionRequest request) {
		final Command start = request.getStartCommand();
		// A request whose start command is not a ConnectionCreateCommand gets null, so the
		// connection cannot be completed here.
		if (!(start instanceof ConnectionCreateCommand))
			return null;
		return ((ConnectionCreateCommand) start).withTarget(node);
	}

	@Override
	protected Command getReconnectSourceCommand(final ReconnectRequest request) {
		return ReconnectConnectionCommand.reconnectSource(request, node, createSelectionSync());
	}

	@Override
	protected Command getReconnectTargetCommand(final ReconnectRequest request) {
		return ReconnectConnectionCommand.reconnectTarget(request, node, createSelectionSync());
	}
}

/*
 * Answers a delete request on a free line with a command that deletes its model.
 */
package app.core.editor.connection;

import app.editor.commands.connection.DeleteLineCommand;
import app.editor.model.LineModel;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ComponentEditPolicy;
import org.eclipse.gef.requests.GroupRequest;

/**
 * Deletes a free line.
 */
class ConnectionRolePolicy extends ComponentEditPolicy {

	@Override
	protected Command createDeleteCommand(final GroupRequest deleteRequest) {
		// The request itself is not consulted; the host's model must be a LineModel, or the cast
		// fails.
		return new DeleteLineCommand((LineModel) getHost().getModel());
	}
}

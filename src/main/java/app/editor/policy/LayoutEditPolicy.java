/*
 * Component policy whose delete request removes a capo with a single DeleteCapoCommand.
 */
package app.editor.policy;

import app.core.model.BoxModel;
import app.editor.commands.capo.DeleteCapoCommand;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ComponentEditPolicy;
import org.eclipse.gef.requests.GroupRequest;

/**
 * Component policy of a capo: deletes it.
 */
public class LayoutEditPolicy extends ComponentEditPolicy {

	@Override
	protected Command createDeleteCommand(final GroupRequest deleteRequest) {
		// The host model must be a BoxModel, or the cast throws. Only the host is deleted,
		// whatever parts the request names.
		return new DeleteCapoCommand((BoxModel) getHost().getModel());
	}
}

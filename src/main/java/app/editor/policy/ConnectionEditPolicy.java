/*
 * Component policy for note markers, with a static check that vetoes requests whose selection
 * context is gone.
 */
package app.editor.policy;

import org.eclipse.gef.editpolicies.ComponentEditPolicy;

/**
 * Component policy of a note marker.
 */
public class ConnectionEditPolicy extends ComponentEditPolicy {

	/**
	 * @return an unexecutable command when the request's selection has left the viewer, else null
	 */
	public static org.eclipse.gef.commands.Command resolveCommand(ConnectionEditPolicy policy,
			app.editor.edit.request.EditRequest request) {
		// A missing context counts as disposed. The unexecutable command blocks the request, while
		// null leaves the decision to other policies.
		if (request.getContext() == null || request.getContext().isDisposed())
			return org.eclipse.gef.commands.UnexecutableCommand.INSTANCE;
		return null;
	}
}

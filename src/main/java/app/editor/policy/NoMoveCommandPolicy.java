/*
 * Keeps ViewerSelectionPolicy's selection behaviour but returns no move command, so move requests
 * get no command from this policy.
 */
package app.editor.policy;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.ChangeBoundsRequest;

public class NoMoveCommandPolicy extends ViewerSelectionPolicy {

	@Override
	protected Command getMoveCommand(final ChangeBoundsRequest request) {

		return null;
	}

}

/*
 * Component policy whose delete request becomes one ModelUpdateCommand on the host's editable
 * element.
 */
package app.editor.policy;

import app.editor.commands.ModelUpdateCommand;
import app.model.EditableElement;
import app.plugin.EditorMessages;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ComponentEditPolicy;
import org.eclipse.gef.requests.GroupRequest;

/**
 * Component policy of an element on a page: deletes it from its page.
 */
public class ShapeLayoutPolicy extends ComponentEditPolicy {

	@Override
	protected Command createDeleteCommand(final GroupRequest deleteRequest) {
		// Labelled with the subpart delete message. The host model must be an EditableElement, or
		// the cast fails.
		return new ModelUpdateCommand(EditorMessages.DeleteNeckDiagramSubpartCommand_name, (EditableElement) getHost().getModel());
	}
}

/*
 * Builds the delete command for a child part by passing the model of the host's parent container
 * and a one-element list holding the host's model element to a GuardedCommand.
 */
package app.editor.policy;

import app.editor.page.command.GuardedCommand;
import app.editor.connection.ChildEditPart;
import app.editor.connection.ContainerEditPart;

import java.util.Arrays;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ComponentEditPolicy;
import org.eclipse.gef.requests.GroupRequest;

public class ComponentDeletePolicy extends ComponentEditPolicy {

    @Override
    protected Command createDeleteCommand(GroupRequest deleteRequest) {
        final ChildEditPart part = (ChildEditPart)getHost();
        // The host must be a ChildEditPart whose parent is a ContainerEditPart; any other part
        // makes these casts throw ClassCastException.
        final ContainerEditPart parentPart = (ContainerEditPart)part.getParent();
        return new GuardedCommand(parentPart.getContainerModel(),
            Arrays.asList(part.getModelElement()));
    }

}

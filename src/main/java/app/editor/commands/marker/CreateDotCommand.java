/*
 * Adds the dot-create label to ConnectionEditCommand and routes execute through the container's
 * runSynced call.
 */
package app.editor.commands.marker;

import app.plugin.EditorMessages;
import app.editor.commands.ConnectionEditCommand;
import app.editor.model.Anchor;
import app.editor.model.ContainerModel2;

public class CreateDotCommand extends ConnectionEditCommand {

    public CreateDotCommand(Anchor prev, ContainerModel2 container) {
        super(EditorMessages.DotCreateCommand_name, prev, container);
    }

    @Override
    public void execute() {
        // The inherited execute runs inside the Runnable handed to runSynced rather than directly.
        getContainer().runSynced((Runnable) () -> super.execute());
    }
}

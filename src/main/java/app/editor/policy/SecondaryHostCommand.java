package app.editor.policy;

import org.eclipse.gef.commands.Command;

/**
 * Command bound to a {@link ContainerLayoutPolicy}; keeps the default command behaviour.
 *
 */
class SecondaryHostCommand extends Command {

    /**
     * Policy host.
     */
    final ContainerLayoutPolicy host;

    /**
     * Creates the command.
     * @param host policy host.
     */
    SecondaryHostCommand(ContainerLayoutPolicy host) {
        this.host = host;
    }

}

package app.editor.policy;

import app.editor.commands.marker.ExecutionTracer;
import app.editor.model.ContainerModel2;
import app.model.ModelState;

import org.eclipse.gef.commands.Command;

/**
 * Command that, when allowed, clears the state of a container model and
 * restores the previous state on undo.
 *
 */
class ToggleCommand extends Command {

    final ConnectionEditPolicy owner;
    private final ContainerModel2 containerModel;
    private final boolean enabled;
    private boolean applied;
    private ModelState previousModelState;

    /**
     * Creates a toggle command.
     *
     * @param owner owning policy.
     * @param containerModel model whose state is changed
     * @param enable flag passed to the check that decides whether the command applies
     */
    ToggleCommand(ConnectionEditPolicy owner, ContainerModel2 containerModel, boolean enable) {
        super();
        this.owner = owner;
        this.enabled = enable;
        this.containerModel = containerModel;
    }


    @Override
    public void execute() {
        applied = ExecutionTracer.isAllowed(true, enabled);
        if (applied)
            previousModelState = containerModel.replaceState(null);
    }

    @Override
    public void undo() {
        if (applied)
            containerModel.replaceState(previousModelState);
    }

    @Override
    public void redo() {
        if (applied)
            containerModel.replaceState(null);
    }
}

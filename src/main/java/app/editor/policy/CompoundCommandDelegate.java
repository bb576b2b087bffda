package app.editor.policy;

import app.editor.commands.SelectionSync;
import app.editor.connection.AutoexposeSource;
import app.editor.connection.ConnectionRequestHandler;
import app.model.ChildModel;
import app.editor.model.ContainerModel2;
import app.model.ElementModel;

import org.eclipse.gef.commands.CompoundCommand;

/**
 * Request that collects commands by delegating to a
 * {@link FretboardContainerEditPolicy connection policy}.
 *
 */
class CompoundCommandDelegate extends ConnectionRequestHandler {

    final FretboardContainerEditPolicy owner;
    private final CompoundCommand command;
    private final SelectionSync context;

    /**
     * Creates the request.
     * @param owner owner policy
     * @param command command to save constructed commands
     * @param context command context
     */
    CompoundCommandDelegate(FretboardContainerEditPolicy owner, CompoundCommand command, SelectionSync context) {
        super();
        this.owner = owner;
        this.command = command;
        this.context = context;
    }

    /**
     * Adds the element's edit commands through the element's helper.
     * @param descriptor autoexpose descriptor.
     * @param registry current registry
     * @param part container or child part
     * @param model part model to modify.
     */
    @Override
    protected void applyToModel(AutoexposeSource descriptor, ContainerModel2 registry, ChildModel part, ElementModel model) {
        AbstractBoundsEditPolicy h = FretboardContainerEditPolicy.createHelperFor(owner, descriptor);
        h.addEditCommands(command, registry, part, model, context);
    }

}

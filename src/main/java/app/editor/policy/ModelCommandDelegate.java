package app.editor.policy;

import app.editor.commands.CommandHandler;
import app.editor.connection.AutoexposeSource;
import app.editor.connection.ConnectionRequestHandler;
import app.model.ChildModel;
import app.editor.model.ContainerModel2;
import app.model.ElementModel;

/**
 * Request handler that passes each element to its helper's target application,
 * using the given command handler.
 *
 */
class ModelCommandDelegate extends ConnectionRequestHandler {

    final FretboardContainerEditPolicy owner;
    private final CommandHandler handler;

    /**
     * Creates a request
     * @param owner owning controller
     * @param delegated handler receiving the entries
     */
    ModelCommandDelegate(FretboardContainerEditPolicy owner, CommandHandler delegated) {
        super();
        this.owner = owner;
        this.handler  = delegated;
    }

    /**
     * Applies the element to the target model through the element's helper.
     * @param descriptor autoexpose descriptor.
     * @param registry current registry
     * @param part container or child part
     * @param model part model to modify.
     */
    @Override
    protected void applyToModel(AutoexposeSource descriptor, ContainerModel2 registry, ChildModel part, ElementModel model) {
        AbstractBoundsEditPolicy h = FretboardContainerEditPolicy.createHelperFor(owner, descriptor);
        h.applyToTarget(handler, part, model, registry);
    }

}

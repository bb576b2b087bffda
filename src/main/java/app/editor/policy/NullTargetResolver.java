package app.editor.policy;

import app.editor.commands.ModelCommand3;
import app.editor.commands.marker.CreateDotCommand;
import app.editor.model.Anchor;
import app.editor.model.ContainerModel2;

import java.util.Optional;

/**
 * Resolver used when there is no target: creates the source element in the
 * container model.
 */
class NullTargetResolver implements TargetResolver {

    final FretboardContainerEditPolicy controller;
    private final ContainerModel2 containerModel;

    /**
     * Creates a null-target resolver for the given {@code containerModel} and {@code controller}.
     * @param controller owner policy
     * @param containerModel host model
     */
    public NullTargetResolver(FretboardContainerEditPolicy controller, ContainerModel2 containerModel) {
        this.controller = controller;
        this.containerModel = containerModel;
    }

    @Override
    public ModelCommand3 resolveTarget(Anchor descriptor, Anchor target) {
        return Optional.of(descriptor)
            .filter(d -> target == null)
            .map(descr -> new CreateDotCommand(descr, containerModel))
            .orElse(null);
    }

}

package app.editor.policy;

import app.editor.commands.ModelCommand3;
import app.editor.commands.marker.ExecutionTracer;
import app.editor.model.Anchor;

import java.util.Optional;

/**
 * Resolves a non-null target to a command for that target.
 *
 */
class NonNullTargetResolver implements TargetResolver {

    final FretboardContainerEditPolicy controller;

    /**
     * Creates the resolver.
     * @param controller owner of this handler
     */
    private NonNullTargetResolver(FretboardContainerEditPolicy controller) {
        this.controller = controller;
    }

    @Override
    public ModelCommand3 resolveTarget(Anchor descriptor, Anchor target) {
        return Optional.ofNullable(target)
            .map(anchor -> new ExecutionTracer(anchor))
            .orElse(null);
    }

    /**
     * Package-level entry point for the owning policy; the second argument is unused.
     */
    NonNullTargetResolver(FretboardContainerEditPolicy controller, NonNullTargetResolver ignored) {
        this(controller);
    }

}

package app.editor.policy;

import app.editor.commands.marker.ChangeDotTypeCommand;
import app.editor.model.Anchor;
import app.model.ArrowSpec;

import java.util.Optional;

import org.eclipse.gef.commands.Command;

/**
 * Resolves a non-null target whose arrow spec differs from the given one into
 * a command that changes it.
 *
 */
class FilteredTargetResolver implements TargetResolver {

    final FretboardContainerEditPolicy controller;
    private final ArrowSpec arrowSpec;

    /**
     * Creates the resolver that accepts targets whose arrow spec differs from
     * the specified one.
     * @param controller owner controller
     * @param arrowSpec arrow spec to apply
     */
    public FilteredTargetResolver(FretboardContainerEditPolicy controller, ArrowSpec arrowSpec) {
        this.controller = controller;
        this.arrowSpec = arrowSpec;
    }

    @Override
    public Command resolveTarget(Anchor descriptor, Anchor target) {
        return Optional.ofNullable(target)
            .filter(t -> t.getArrowSpec() != arrowSpec)
                .map(t -> new ChangeDotTypeCommand(t, arrowSpec))
            .orElse(null);
    }

}

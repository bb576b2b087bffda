package app.editor.policy;

import app.editor.model.Anchor;

import org.eclipse.gef.commands.Command;

/**
 * Translates a source element and an optional target element into the command
 * to be applied.
 * <p>
 * The implementing classes are
 * <ul>
 * <li><p>{@link NonNullTargetResolver} handles a non-null target.
 * <li><p>{@link FilteredTargetResolver} handles a non-null target whose arrow spec
 * differs from a given one.
 * <li><p>{@link NullTargetResolver} handles a missing target by creating the source element.
 * </ul>
 *
 */
interface TargetResolver {

    /**
     * Resolves the command for the given source and target.
     * @param descriptor source element
     * @param target target element, may be null
     * @return command, or null if this resolver does not apply
     */
    public Command resolveTarget(Anchor descriptor, Anchor target);
}

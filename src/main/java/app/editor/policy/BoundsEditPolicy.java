package app.editor.policy;

import org.eclipse.gef.editpolicies.ResizableEditPolicy;

/**
 * Selection and resize handles of a part with free bounds.
 */
public class BoundsEditPolicy extends ResizableEditPolicy {
}

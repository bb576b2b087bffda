/*
 * Resize tracker for one handle; the direction picks which sides of the owner move.
 */
package app.editor.policy;

import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.tools.ResizeTracker;

/**
 * Drags a resize handle of a part.
 */
public class HandleDragTracker extends ResizeTracker {

	public HandleDragTracker(final GraphicalEditPart owner, final int direction) {
		super(owner, direction);
	}
}

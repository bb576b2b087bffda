/*
 * A resize handle bound to a BoundsHandlesPolicy. Its locator is a VisibilityRelativeLocator, so
 * the handle copies the visibility of the policy's figure, and the static getOwner gives that
 * locator the policy.
 */
package app.editor.policy;

import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.handles.ResizeHandle;

class OwnedResizeHandle extends ResizeHandle {
	final BoundsHandlesPolicy policy;
	
	private OwnedResizeHandle(BoundsHandlesPolicy participant, GraphicalEditPart controller, int corner) {
		super(controller, corner);
		policy = participant;
		setLocator(new VisibilityRelativeLocator(this, controller.getFigure(), corner));
	}

	OwnedResizeHandle(BoundsHandlesPolicy participant, GraphicalEditPart controller, int corner, OwnedResizeHandle ignored) {
		this(participant, controller, corner);
	}
	
	static BoundsHandlesPolicy getOwner(OwnedResizeHandle handle) {
		return handle.policy;
	}
}

/*
 * Places a handle at a relative point of the reference figure, then copies the visibility of the
 * figure BoundsHandlesPolicy.figureOf gives for the policy reached through
 * OwnedResizeHandle.getOwner.
 */
package app.editor.policy;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.handles.RelativeHandleLocator;

class VisibilityRelativeLocator extends RelativeHandleLocator {
	final OwnedResizeHandle handle;	
	
	VisibilityRelativeLocator(OwnedResizeHandle handle, IFigure ref, int corner) {
		super(ref, corner);
		this.handle = handle;
	}
	
	@Override
	public void relocate(IFigure target) {
		super.relocate(target);
		BoundsHandlesPolicy policy = OwnedResizeHandle.getOwner(handle);
		IFigure fig = BoundsHandlesPolicy.figureOf(policy);
		target.setVisible(fig.isVisible());
	}
}

/*
 * Places a move handle like the standard locator, then shows or hides it to match the figure
 * BoundsHandlesPolicy.figureOf returns for the owning policy.
 */
package app.editor.policy;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.handles.MoveHandleLocator;

class MoveVisibilityLocator extends MoveHandleLocator {
	final BoundsHandlesPolicy policy;
	MoveVisibilityLocator (BoundsHandlesPolicy owner, IFigure ref) {
		super(ref);
		policy = owner;
	}
	
	@Override
	public void relocate(IFigure target) {
		super.relocate(target);
		target.setVisible(BoundsHandlesPolicy.figureOf(policy).isVisible());
	}
}

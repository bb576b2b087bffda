/*
 * Sizes a move handle to surround the reference figure: the reference bounds are converted into
 * the target's coordinates, then grown by the target's insets.
 */
package app.editor.policy;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.PrecisionRectangle;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.handles.MoveHandleLocator;

class ReferenceMoveLocator extends MoveHandleLocator {
	final IndexPool pool;
	ReferenceMoveLocator(IndexPool owner, IFigure ref) {
		super(ref);
		pool = owner;
	}
	
	@Override
	public void relocate(IFigure target) {
		Insets ins = target.getInsets();
		Rectangle r = getReference().getBounds();
		Rectangle r2 = new PrecisionRectangle(r.getResized(-1, -1));
		getReference().translateToAbsolute(r2);
		target.translateToRelative(r2);
		// At zoom 1, a 50x30 reference is first shrunk to 49x29. With insets of 2 on every side,
		// the handle then starts 2 pixels up and left and measures 54x34.
		r2.translate(-ins.left, -ins.top);
		r2.resize(ins.getWidth() + 1, ins.getHeight() + 1);
		target.setBounds(r2);
	}

}

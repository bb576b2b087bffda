/*
 * Centers a handle figure on a point of the reference figure's bounds chosen by compass direction.
 * The constructor maps each axis to a fraction of 0, 0.5 or 1, and relocate applies it to the
 * width or height.
 */
package app.editor.policy;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.PrecisionRectangle;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.handles.RelativeHandleLocator;

class FractionalRelativeLocator extends RelativeHandleLocator {

	private double xFraction;
	private double yFraction;
	final IndexPool pool;
	
	public FractionalRelativeLocator(IndexPool owner, IFigure ref, int corner) {
		super(ref, corner);
		pool = owner;
		// Masking with NORTH|SOUTH keeps only the vertical part. A value with neither bit, or with
		// both, matches no case and falls to 0.5.
		switch (corner & (PositionConstants.NORTH | PositionConstants.SOUTH)) {
			case PositionConstants.NORTH: {
				yFraction = 0.0;
				break;
			}
			case PositionConstants.SOUTH: {
				yFraction = 1.0;
				break;
			}
			default: {
				yFraction = 0.5;
			}
		}
		switch (corner & (PositionConstants.WEST | PositionConstants.EAST)) {
			case PositionConstants.WEST: {
				xFraction = 0.0;
				break;
			}
			case PositionConstants.EAST: {
				xFraction = 1.0;
				break;
			}
			default: {
				xFraction = 0.5;
			}
		}		
	}
	
	@Override
	public void relocate(IFigure target) {
		IFigure ref = getReferenceFigure();
		// The rectangle is shrunk by one before the coordinate conversion and grown by one after
		// it.
		Rectangle bounds = new PrecisionRectangle(ref.getBounds().getResized(-1, -1));
		ref.translateToAbsolute(bounds);
		target.translateToRelative(bounds);
		bounds.resize(1, 1);
		Dimension targetPrefSize = target.getPreferredSize();
		// (width + 1) / 2 is integer division, so a 7-wide handle shifts left by 4. With a
		// 100-wide reference and EAST (fraction 1.0), x becomes bounds.x + 100 - 4 = bounds.x +
		// 96.
		bounds.x += (int) (bounds.width * xFraction - (targetPrefSize.width + 1) / 2);
		bounds.y += (int) (bounds.height * yFraction - (targetPrefSize.height + 1) / 2);
		bounds.setSize(targetPrefSize);
		target.setBounds(bounds);

	}

}

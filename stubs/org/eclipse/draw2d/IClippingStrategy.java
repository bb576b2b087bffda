// Stands in for org.eclipse.draw2d.IClippingStrategy (draw2d 3.6+), absent from draw2d 3.2.100:
// gives the areas a child figure is clipped to. Only the members the project calls.
package org.eclipse.draw2d;

import org.eclipse.draw2d.geometry.Rectangle;

public interface IClippingStrategy {

	/**
	 * @param childFigure the child being painted
	 * @return the rectangles, in the parent's coordinates, the child is clipped to
	 */
	Rectangle[] getClip(IFigure childFigure);
}

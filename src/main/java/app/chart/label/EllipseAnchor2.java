/*
 * A plain draw2d EllipseAnchor: connection ends fall where lines toward the centre meet the
 * owner's inscribed ellipse.
 */
package app.chart.label;

import org.eclipse.draw2d.EllipseAnchor;
import org.eclipse.draw2d.IFigure;

/**
 * Anchors a connection on the ellipse inscribed in the owner's bounds.
 */
class EllipseAnchor2 extends EllipseAnchor {

	EllipseAnchor2(IFigure owner) {
		super(owner);
	}
}

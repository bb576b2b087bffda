/*
 * A figure that exposes the point list describing its polyline.
 */
package app.chart.label;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.PointList;

public interface PolylineFigure extends IFigure {

	PointList getPoints();

}

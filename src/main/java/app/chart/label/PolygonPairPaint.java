/*
 * Fills a polygon as a left and a right part in the label figure's two colours, or as one polygon
 * in the current background colour.
 */
package app.chart.label;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.Rectangle;

class PolygonPairPaint extends ColourPairPaint {

    private final PointList points;
    final DiamondFigure shape;

    PolygonPairPaint(DiamondFigure shape, LabelFigure context, boolean forceDraw, PointList points) {
        super(context, forceDraw);
        this.shape = shape;
        this.points = points;
    }

    @Override
    protected void paintContent(Graphics g, Rectangle r) {
        // paint LHS first
        Point last = points.removePoint(points.size()-1);
        g.setBackgroundColor(((LabelFigure)getContext()).getLeftColour());
        g.fillPolygon(points);

        // paint RHS second
        points.addPoint(last);
        // Putting the last point back and removing the point at index 1 gives the right part's
        // outline, filled over the left.
        points.removePoint(1);
        g.setBackgroundColor(((LabelFigure)getContext()).getRightColour());
        g.fillPolygon(points);
    }

    @Override
    protected void paintDefault(Graphics g, Rectangle r) {
        g.fillPolygon(points);
    }
}

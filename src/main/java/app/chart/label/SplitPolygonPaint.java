/*
 * Fills the polygon that the shape builds, either as two halves in the label figure's left and
 * right colours, or whole in the current background colour.
 */
package app.chart.label;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.Rectangle;

class SplitPolygonPaint extends ColourPairPaint {

    final SplitPolygonGeometry shape;

    SplitPolygonPaint(SplitPolygonGeometry shape, LabelFigure context, boolean forceDraw) {
        super(context, forceDraw);
        this.shape = shape;
    }

    @Override
    protected void paintContent(Graphics g, Rectangle r) {
        // paint LHS first
        PointList points = shape.createHalfPolygon(r, 2, true);
        g.setBackgroundColor(((LabelFigure)getContext()).getLeftColour());
        g.fillPolygon(points);

        // paint RHS second
        points = shape.createHalfPolygon(r, 2, false);
        g.setBackgroundColor(((LabelFigure)getContext()).getRightColour());
        g.fillPolygon(points);
    }

    @Override
    protected void paintDefault(Graphics g, Rectangle r) {
        g.fillPolygon(shape.createPolygon(r, 2));
    }
}

/*
 * Paints an ellipse split into its label figure's left and right colours, or as one filled oval
 * when the colour-pair style is off.
 */
package app.chart.label;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Rectangle;

class CirclePairPaint extends ColourPairPaint {

    final EllipseFigure shape;

    CirclePairPaint(EllipseFigure shape, LabelFigure context, boolean forceDraw) {
        super(context, forceDraw);
        this.shape = shape;
    }

    @Override
    protected void paintContent(Graphics g, Rectangle r) {
        g.setBackgroundColor(((LabelFigure)getContext()).getLeftColour());
        // left half, slightly overlapping the right half
        g.fillArc(r, 85, 190);

        // The right arc runs from 270 to 450 degrees; drawn second, it covers the extra five
        // degrees at each end of the left arc.
        g.setBackgroundColor(((LabelFigure)getContext()).getRightColour());
        g.fillArc(r, 270, 180);
        g.setForegroundColor(((LabelFigure)getContext()).getLeftColour());
        g.setBackgroundColor(((LabelFigure)getContext()).getRightColour());
    }

    @Override
    protected void paintDefault(Graphics g, Rectangle r) {
        g.fillOval(r);
    }
}

/*
 * Fills a rectangle as two halves in the label figure's left and right colours, or whole in the
 * current background colour.
 */
package app.chart.label;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Rectangle;

class SplitRectPaint extends ColourPairPaint {

    final RectangleFigure2 shape;

    SplitRectPaint(RectangleFigure2 shape, LabelFigure context, boolean forceDraw) {
        super(context, forceDraw);
        this.shape = shape;
    }

    @Override
    protected void paintContent(Graphics g, Rectangle r) {
        // For width 11, middle is round(5.5) = 6, so the left fill is 7 wide and the right starts
        // at x+6 with width 5, overlapping one column.
        int middle = Math.round(r.width/2f);
        // left half is one pixel wider so the halves overlap
        g.setBackgroundColor(((LabelFigure)getContext()).getLeftColour());
        g.fillRectangle(r.x, r.y, middle+1, r.height);

        g.setBackgroundColor(((LabelFigure)getContext()).getRightColour());
        g.fillRectangle(r.x+middle, r.y, r.width-middle, r.height);
    }

    @Override
    protected void paintDefault(Graphics g, Rectangle r) {
        g.fillRectangle(r.x, r.y, r.width, r.height);
    }
}

/*
 * Fills the rectangle's bounds as its default paint; the cached-image drawing, with its possible
 * shift, comes from ShiftedFigurePaint.
 */
package app.chart.label;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Rectangle;

class RectPaint extends ShiftedFigurePaint {

    final RectFigure shape;

    RectPaint(RectFigure shape, NoteFigure context, boolean forceDraw) {
        super(context, forceDraw);
        this.shape = shape;
    }

    @Override
    protected void paintDefault(Graphics g, Rectangle r) {
        g.fillRectangle(r);
    }
}

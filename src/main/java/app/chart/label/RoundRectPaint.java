/*
 * Fills a rounded rectangle as its default paint, and takes the cached-image drawing from
 * ShiftedFigurePaint.
 */
package app.chart.label;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Rectangle;

class RoundRectPaint extends ShiftedFigurePaint {

    private final int arcRadius;
    final RoundRectFigure shape;

    RoundRectPaint(RoundRectFigure shape, NoteFigure context, boolean forceDraw, int arcRadius) {
        super(context, forceDraw);
        this.shape = shape;
        this.arcRadius = arcRadius;
    }

    @Override
    protected void paintDefault(Graphics g, Rectangle r) {
        // arcRadius is given as both arc width and arc height, so the corners are circular.
        g.fillRoundRectangle(new Rectangle(r.x, r.y, r.width, r.height), arcRadius, arcRadius);
    }
}

package app.chart.label;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Rectangle;

class RoundedShadowStyle extends ShadowStyle {

    @Override
    protected void paintBody(Graphics g, Rectangle rect, int decoration) {
        // The arcs come from the unshrunk rectangle. Arc height is the full height, so the short
        // ends are fully round. A 100x40 label gets arcs of 50 by 40.
        g.fillRoundRectangle(shrink(rect, decoration), rect.width / 2, rect.height);
    }

    @Override
    protected void paintEdge(Graphics g, Rectangle rect, int decoration) {
        g.fillRoundRectangle(offset(rect, decoration), rect.width / 2, rect.height);
    }

}

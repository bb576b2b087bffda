/*
 * Fills a rectangular body shrunk by decoration. It also fills an edge of the same size moved down
 * and right by decoration, so the edge shows as a band along the right and bottom.
 */
package app.chart.label;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Rectangle;

class RectangleShadowStyle extends ShadowStyle {

    @Override
    protected void paintBody(Graphics g, Rectangle rect, int decoration) {
        g.fillRectangle(shrink(rect, decoration));
    }

    @Override
    protected void paintEdge(Graphics g, Rectangle rect, int decoration) {
        g.fillRectangle(offset(rect, decoration));
    }

}

/*
 * Replaces the base paint with two polygons in the note shape. A bordered label gets a black edge
 * polygon covering the full bounds, then a body polygon 3 pixels short on the right and bottom. An
 * unbordered label gets only a plain body rectangle. Both polygons use alpha 0 unless the label is
 * opaque. For an opaque label the edge uses 100 and the body 255.
 */
package app.chart.label;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.Rectangle;

class NoteShadowStyle extends ShadowStyle {

    // Paints the note polygons directly; the body and edge methods are not used.
    @Override
    public void paint(Graphics g, FretboardFigure label) {

        // Works on a copy of the bounds, so the label's own rectangle is never changed here.
        Rectangle copy = label.getBounds().getCopy();
        PointList corner = new PointList();

        if (label.isBordered()) {
            int edgeAlpha = 0;
            if (label.isOpaque()) {
                edgeAlpha = 100;
            }
            g.setAlpha(edgeAlpha);
            g.setBackgroundColor(ColorConstants.black);
            corner.addPoint(copy.x, copy.y);
            // The edge polygon has a 12-pixel corner cut. Its top-right and bottom-left points are
            // pulled in by 2, so the shadow tapers at those corners.
            corner.addPoint(copy.x + copy.width, copy.y + 2);
            corner.addPoint(copy.x + copy.width, copy.y + copy.height - 12);
            corner.addPoint(copy.x + copy.width - 12, copy.y + copy.height);
            corner.addPoint(copy.x + 2, copy.y + copy.height);
            g.fillPolygon(corner);
            corner.removeAllPoints();
            // The body reuses the same list with a 10-pixel cut. For a 100x60 note at 0,0, the cut
            // runs from 97,47 to 87,57.
            corner.addPoint(copy.x, copy.y);
            corner.addPoint(copy.x + copy.width - 3, copy.y);
            corner.addPoint(copy.x + copy.width - 3, copy.y + copy.height
                    - 13);
            corner.addPoint(copy.x + copy.width - 13, copy.y + copy.height - 3);
            corner.addPoint(copy.x, copy.y + copy.height - 3);
        } else {
            corner.removeAllPoints();
            // Without a border the body is a plain rectangle with no cut corner, still 3 pixels
            // short on the right and bottom.
            corner.addPoint(copy.x, copy.y);
            corner.addPoint(copy.x + copy.width - 3, copy.y);
            corner.addPoint(copy.x + copy.width - 3, copy.y + copy.height - 3);
            corner.addPoint(copy.x, copy.y + copy.height - 3);
        }

        int bodyAlpha = 0;
        if (label.isOpaque())
            bodyAlpha = 255;
        g.setAlpha(bodyAlpha);
        g.setBackgroundColor(label.getBackgroundColorValue());
        g.fillPolygon(corner);
    }

    @Override
    protected void paintBody(Graphics g, Rectangle rect, int decoration) {
        // The overridden paint never calls these methods, so they throw instead of drawing.
        throw new UnsupportedOperationException();
    }

    @Override
    protected void paintEdge(Graphics g, Rectangle rect, int decoration) {
        throw new UnsupportedOperationException();
    }

}

/*
 * Computes, in the parent bracket figure's coordinates, the frame a route between two figures is
 * drawn in: the endpoints are ordered along the axis, and the frame spans their distance along it
 * and a spacing-derived depth across it. The last result is cached and reused while both anchor
 * centers stay within a pixel of the previous call.
 */
package app.chart.label;

import java.util.Optional;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PrecisionDimension;
import org.eclipse.draw2d.geometry.Rectangle;

import app.layout.Orientation;

class RouteLayout {

    private final BracketFigure parentFigure;
    private final BoundsHelper routeStyle;
    /**
     * Cache keyed on anchor centers; a hit returns the same Rectangle instance, so a caller
     * changing it changes the cache.
     */
    private Point cachedStartCenter;
    private Point cachedEndCenter;
    private Rectangle cachedBounds;

    public RouteLayout(BracketFigure parentFigure, BoundsHelper routeStyle) {
        this.routeStyle = routeStyle;
        this.parentFigure = parentFigure;
    }

    public Rectangle computeBounds(IFigure sourceFigure, IFigure targetFigure, Orientation orientation) {
        final boolean horizontal = Orientation.HORIZONTAL == orientation;
        IFigure startFigure = sourceFigure;
        IFigure endFigure = targetFigure;

        // Ordering uses the figures' own bounds: the one with the smaller y (horizontal) or x
        // becomes the start.
        if (isAfterAlongAxis(startFigure.getBounds(), endFigure.getBounds(), horizontal)) {
            final IFigure swap = startFigure;
            startFigure = endFigure;
            endFigure = swap;
        }

        final Rectangle startBounds = boundsInParent(startFigure);
        final Rectangle endBounds = boundsInParent(endFigure);
        final Point pt0 = anchorBounds(startFigure, startBounds).getCenter();
        final Point pt1 = anchorBounds(endFigure, endBounds).getCenter();

        if (isNearby(pt0, cachedStartCenter) && isNearby(pt1, cachedEndCenter)) {
            return cachedBounds;
        }

        final Point center0 = startBounds.getCenter();
        final Point center1 = endBounds.getCenter();
        final double factor = routeStyle.getSpacing();
        // Example: spacing 10, label distance 2 and 4 labels give 10 + 10 * 0.5 * 2 / 4 = 12.5; a
        // horizontal frame is then shifted left by (int) 12.5 = 12.
        final double numerator = factor + factor * 0.5 * scaleFactor(startFigure, endFigure) / routeStyle.getLabelCount();
        final int axisDistance = axisDistance(center0, center1, horizontal);
        final double width = horizontal ? numerator : axisDistance;
        final double height = horizontal ? axisDistance : numerator;
        final int dx = horizontal ? (int) -numerator : 0;
        final int dy = horizontal ? 0 : (int) -numerator;
        final Rectangle frame = new Rectangle(center0, new PrecisionDimension(width, height));
        frame.translate(dx, dy);

        // Mirrored right-to-left layouts move the frame right by its own width, to the other side
        // of the start center.
        if (routeStyle.isMirrored() && routeStyle.isRightToLeft()) {
            frame.translate(frame.width, 0);
        }

        cachedStartCenter = pt0;
        cachedEndCenter = pt1;
        cachedBounds = frame;
        return frame;
    }

    /**
     * Lets a LabelFigure ancestor's body figure adjust the bounds; no ancestor, no body or a null
     * result falls back to defaultBounds.
     */
    private static Rectangle anchorBounds(IFigure figure, Rectangle defaultBounds) {
        return Optional.ofNullable(FigureLookup.findRouterAncestor(figure))
                .map(AnchorHost::getBodyFigure)
                .map(body -> body.computeBounds(defaultBounds))
                .orElse(defaultBounds);
    }

    private static boolean isNearby(Point pt0, Point pt1) {
        // No cached point, as on the first call, counts as not nearby and forces a computation.
        return pt1 != null && chebyshevDistance(pt0, pt1) <= 1;
    }

    private static int chebyshevDistance(Point p0, Point p1) {
        return Math.max(Math.abs(p0.x - p1.x), Math.abs(p0.y - p1.y));
    }

    private Rectangle boundsInParent(IFigure figure) {
        final Rectangle bounds = figure.getBounds().getCopy();
        figure.translateToAbsolute(bounds);
        parentFigure.translateToRelative(bounds);
        return bounds;
    }

    private double scaleFactor(IFigure source, IFigure target) {
        final LabelFigure sourceRouter = FigureLookup.findRouterAncestor(source);
        final LabelFigure targetRouter = FigureLookup.findRouterAncestor(target);
        // Both figures need a LabelFigure ancestor; a missing source one makes this throw
        // NullPointerException.
        return sourceRouter.distanceTo(targetRouter);
    }

    private boolean isAfterAlongAxis(Rectangle sourceBounds, Rectangle targetBounds, boolean horizontal) {
        final int sourceAxis = horizontal ? sourceBounds.y : sourceBounds.x;
        final int targetAxis = horizontal ? targetBounds.y : targetBounds.x;
        return sourceAxis > targetAxis;
    }

    private int axisDistance(Point pt0, Point pt1, boolean horizontal) {
        return horizontal
                ? pt1.y - pt0.y
                : pt1.x - pt0.x;
    }

}

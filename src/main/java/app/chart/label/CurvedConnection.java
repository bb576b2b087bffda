/*
 * Draws a Draw2D connection as a cubic Bezier between two shape figures, approximated by straight
 * chords. getBounds computes and caches the area, widened by the distance between the endpoints'
 * labels, and buildCurve uses that cached bounds field as the curve's frame. Painting and hit
 * testing sample the curve with the same step through CubicCurveAxis, so the chords tested are the
 * chords drawn.
 */
package app.chart.label;

import java.util.List;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;

import app.layout.Orientation;

public class CurvedConnection extends DecoratedPolyline2 implements RoutingConfigurable {

    /**
     * Rectangle.SINGLETON is one instance shared across Draw2D; containsPoint and isNearSegment
     * overwrite it, so its value holds only until the next contains check.
     */
    private static final Rectangle scratchRect = Rectangle.SINGLETON;

    /**
     * Minimum hit distance in pixels; containsPoint uses the larger of this and half the painted
     * line width.
     */
    private int tolerance = 2;
    boolean highlighted = false;

    @Override
    protected void setSourceFigure(IFigure source) {
        // A label endpoint is replaced by its first child so the curve attaches to the figure
        // inside it; a label with no children makes get(0) throw.
        if (source instanceof LabelFigure) {
            source = (IFigure) source.getChildren().get(0);
        }
        super.setSourceFigure(source);
    }

    @Override
    protected void setTargetFigure(IFigure target) {
        if (target instanceof LabelFigure) {
            target = (IFigure) target.getChildren().get(0);
        }
        super.setTargetFigure(target);
    }

    /**
     * Paints nothing unless both endpoints sit under an active AnchorHost; the stroke is one pixel
     * wider than the configured line width, matching the margin containsPoint allows.
     */
    protected void outlineShape(Graphics g) {
        AnchorHost source = FigureLookup.findAnchorAncestor(getSourceFigure());
        AnchorHost target = FigureLookup.findAnchorAncestor(getTargetFigure());
        if (!isUsable(source)) return;
        if (!isUsable(target)) return;
        g.setAntialias( SWT.ON );

        g.setLineWidth(getLineWidth() + 1);
        // Any exception from setting cap or join is swallowed, so the curve is still drawn with
        // default stroke ends.
        try {
            g.setLineCap( SWT.CAP_ROUND );
            g.setLineJoin( SWT.JOIN_ROUND );
        } catch (Exception e) {
        }

        if (highlighted) {
            g.setBackgroundColor(ColorConstants.green);
            g.fillRectangle(getClientArea());
        }

        BezierCurve curve = buildCurve();
        if (curve != null) {
            drawCurve(g, curve);
        }
    }

    private static boolean isUsable(AnchorHost host) {
        return host != null && host.isActive();
    }

    @Override
    public Rectangle getBounds() {
        // Computed once and cached until something resets bounds to null. Without orientation,
        // endpoints or layout options the bounds are just those of the point list.
        if (bounds == null) {
            PointList points = getPoints();

            if (getOrientation() == null || getSourceFigure() == null || getTargetFigure() == null || getLayoutOptions() == null) {
                bounds = points.getBounds().getCopy();
            } else {
                int numLabels = getLayoutOptions().getLabelCount();
                LabelFigure sourceLabel = FigureLookup.findRouterAncestor(getSourceFigure());
                LabelFigure targetLabel = FigureLookup.findRouterAncestor(getTargetFigure());
                int dist = (sourceLabel == null || targetLabel == null) ? 1 : sourceLabel.distanceTo(targetLabel);
                // Example: source width 30 in this figure's space, dist 1 and 4 labels give
                // (int)(30 * 2.0 / 4) = 15; dist below 2 adds extra_width 15, so a horizontal
                // connection grows by (15 + 15) / 2 = 15 horizontally and 4 vertically.
                int line_width = (int) (boundsRelativeTo(this.getSourceFigure(), this).width * ((dist + 1.0) / numLabels));
                int extra_width = dist < 2 ? line_width : 0;
                Rectangle bb = points.getBounds().getCopy();
                switch (getOrientation()) {
                    case HORIZONTAL:
                        bounds = bb.expand((line_width + extra_width) / 2, 4);
                        break;
                    default:
                        bounds = bb.expand(4, (line_width + extra_width) / 2);
                        break;
                }
            }
        }
        return bounds;
    }

    private static Rectangle boundsRelativeTo(IFigure fig, IFigure toFrame) {
        Rectangle bounds = fig.getBounds().getCopy();
        fig.translateToAbsolute(bounds);
        toFrame.translateToRelative(bounds);
        return bounds;
    }

    public void setTolerance(int tolerance) {
        this.tolerance = tolerance;
    }

    @Override
    public boolean containsPoint(int x, int y) {
        // A line width of 3 gives (3 + 1) / 2 = 2, so with the default tolerance 2 the hit margin
        // is 2 pixels.
        final int tolerance = Math.max((getLineWidth() + 1) / 2, this.tolerance);
        scratchRect.setBounds(getBounds());
        scratchRect.expand(tolerance, tolerance);
        if (!scratchRect.contains(x, y)) {
            return false;
        }
        final BezierCurve curve = buildCurve();
        if (curve != null) {
            final CubicCurveAxis xAxis = new CubicCurveAxis(curve.start.x, curve.control1.x, curve.control2.x, curve.end.x);
            final CubicCurveAxis yAxis = new CubicCurveAxis(curve.start.y, curve.control1.y, curve.control2.y, curve.end.y);
            double t = 0;
            Point ptA = curve.start;
            // Sampling starts at t = 0, so the first chord has zero length; the loop stops before
            // t reaches 1 and the chord after it closes the gap to the exact end point.
            do {
                final Point ptB = new Point();
                ptB.setLocation(
                        xAxis.evaluate(t),
                        yAxis.evaluate(t)
                );
                if (isNearSegment(ptA.x, ptA.y, ptB.x, ptB.y, x, y, tolerance)) {
                    return true;
                }
                ptA = ptB;
                t += curve.step;
            } while (t < 1.0);
            if (isNearSegment(ptA.x, ptA.y, curve.end.x, curve.end.y, x, y, tolerance)) {
                return true;
            }
        }
        // Falls back to the child figures, returning true at the first one containing the point
        // and false when there are none.
        final List children = getChildren();
        int i = 0;
        do {
            boolean contained;
            if (i < children.size()) {
                contained = ((IFigure) children.get(i)).containsPoint(x, y);
            } else {
                return false;
            }
            if (contained) {
                return true;
            }
            i++;
        } while (i < children.size());
        return false;
    }

    private boolean isNearSegment(int x1, int y1, int x2, int y2, int x, int y, int tolerance) {
        // The box is built from the first point, grown to include the second and widened by the
        // tolerance; points outside it are rejected before any arithmetic.
        scratchRect.setSize(0, 0);
        scratchRect.setLocation(x1, y1);
        scratchRect.union(x2, y2);
        scratchRect.expand(tolerance, tolerance);
        if (!scratchRect.contains(x, y)) {
            return false;
        }
        // Squared perpendicular distance from the point to the line; axis-aligned segments are covered by the box test above.
        int distance = 0;
        if (x1 != x2 && y1 != y2) {
            int dx = x2 - x1;
            int dy = y2 - y1;
            int cross = (x - x1) * dy - dx * (y - y1);
            // cross is widened to long before squaring so large coordinates do not overflow int.
            // Example: segment (0,0)-(4,4), point (4,0): cross = 16, distance = 256 / 32 = 8,
            // above tolerance 2 squared, so no hit.
            distance = (int) ((long) cross * cross / (dx * dx + dy * dy));
        }
        return distance <= tolerance * tolerance;
    }

    /**
     * Uses the bounds field directly as the frame, so it relies on getBounds having cached it;
     * returns null when orientation is unset or either endpoint is not a ShapeFigure.
     */
    private BezierCurve buildCurve() {
        return getOrientation() == null
                || !isEndpointFigure(getSourceFigure())
                || !isEndpointFigure(getTargetFigure())
                ? null
                : createCurve(bounds, getSourceFigure(), getTargetFigure(), this, getOrientation());
    }

    private static boolean isEndpointFigure(IFigure figure) {
        return figure instanceof ShapeFigure;
    }

    private static BezierCurve createCurve(Rectangle frame, IFigure sourceFigure, IFigure targetFigure, IFigure frameFigure, Orientation orientation) {
        final Rectangle sourceBounds = frame.getCopy().intersect(boundsRelativeTo(sourceFigure, frameFigure));
        final Rectangle targetBounds = frame.getCopy().intersect(boundsRelativeTo(targetFigure, frameFigure));
        final Point endA;
        final Point endB;
        final Point ctrlA;
        final Point ctrlB;
        switch (orientation) {
            case HORIZONTAL:
                if (sourceBounds.getCenter().y <= targetBounds.getCenter().y) {
                    endA = sourceBounds.getCenter();
                    endB = targetBounds.getCenter();
                } else {
                    endA = targetBounds.getCenter();
                    endB = sourceBounds.getCenter();
                }
                final int dy = endB.y - endA.y;
                // getLeft returns a new point, so translating it leaves the frame unchanged;
                // endpoints at y 10 and 50 with the left midpoint at y 30 give controls at y 10
                // and 50 on the left edge.
                ctrlA = frame.getLeft().translate(0, -dy / 2);
                ctrlB = frame.getLeft().translate(0, dy / 2);
                break;
            default:
                if (sourceBounds.getCenter().x <= targetBounds.getCenter().x) {
                    endA = sourceBounds.getCenter();
                    endB = targetBounds.getCenter();
                } else {
                    endA = targetBounds.getCenter();
                    endB = sourceBounds.getCenter();
                }
                final int dx = endB.x - endA.x;
                ctrlA = frame.getTop().translate(-dx / 2, 0);
                ctrlB = frame.getTop().translate(dx / 2, 0);
                break;
        }

        final double distance = endA.getDistance(endB);
        // The step is 1 / (1.5 * sqrt(distance)), so distance 100 gives 1/15, about 15 chords.
        // Coincident endpoints give an infinite step, leaving only the start and the closing
        // chord.
        return new BezierCurve(endA, endB, ctrlA, ctrlB, 1.0 / (Math.sqrt(distance) * 1.5));
    }

    private static void drawCurve(Graphics graphics, BezierCurve curve) {
        final CubicCurveAxis xAxis = new CubicCurveAxis(curve.start.x, curve.control1.x, curve.control2.x, curve.end.x);
        final CubicCurveAxis yAxis = new CubicCurveAxis(curve.start.y, curve.control1.y, curve.control2.y, curve.end.y);
        double t = 0;
        Point ptA = curve.start;
        do {
            final Point ptB = new Point();
            ptB.setLocation(
                    xAxis.evaluate(t),
                    yAxis.evaluate(t)
            );
            graphics.drawLine(ptA, ptB);
            ptA = ptB;
            t += curve.step;
        } while (t < 1.0);
        graphics.drawLine(ptA, curve.end);
    }

    static BezierCurve computeCurve(Rectangle frame, IFigure sourceFigure, IFigure targetFigure, IFigure frameFigure, Orientation orientation) {
        return createCurve(frame, sourceFigure, targetFigure, frameFigure, orientation);
    }

    static void paintCurve(Graphics graphics, BezierCurve curve) {
        drawCurve(graphics, curve);
    }

}

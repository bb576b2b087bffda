/*
 * Draws a bracket between a source and a target figure as a path of two arcs, which outlineShape
 * fills. Source and target figures are kept only when FigureLookup finds a router ancestor for
 * them; otherwise they are stored as null, and nothing is drawn. Bounds come from a RouteLayout
 * once orientation, both figures and layout options are all set, and from the polyline points
 * before that. The path is cached against the bounds it was built for, rebuilt only when those
 * bounds change, used for hit testing once it exists, and released by dispose.
 */
package app.chart.label;

import java.util.List;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.Disposable;
import org.eclipse.swt.SWT;
import app.layout.Orientation;

/**
 * A figure that forms an arc. Arc is a curved bracket "{".
 */
public class BracketFigure extends DecoratedPolyline2 implements RoutingConfigurable, Disposable {
    private RouteLayout    calculator;
    private Rectangle      lastBounds;
    private PathBuilder   arcPath;
    /**
     * Once set, getBounds recomputes the bounds on every call.
     */
    private boolean        dirty   = false;
    boolean                pending = false;


    public void markDirty() {
        this.dirty = true;
    }

    @Override
    protected void setSourceFigure(final IFigure newSourceFigure) {
        // Stores null instead of a figure that has no router ancestor, so the drawing and bounds
        // code treats it as unset.
        super.setSourceFigure(FigureLookup.findRouterAncestor(newSourceFigure) == null ? null : newSourceFigure);
    }

    @Override
    protected void setTargetFigure(final IFigure newTargetFigure) {
        super.setTargetFigure(FigureLookup.findRouterAncestor(newTargetFigure) == null ? null : newTargetFigure);
    }

    @Override
    protected void outlineShape(final Graphics graphics) {
        if (getSourceFigure() == null || getTargetFigure() == null || getOrientation() == null
                || getLayoutOptions() == null)
            return;
        final LabelFigure sourceRouterAncestor = FigureLookup.findRouterAncestor(getSourceFigure());
        final LabelFigure targetRouterAncestor = FigureLookup.findRouterAncestor(getTargetFigure());

        // Both ancestors must allow the left side, or the bracket is not drawn at all.
        if (!sourceRouterAncestor.isAllowedLeft() || !targetRouterAncestor.isAllowedLeft())
            return;

        // The copy is kept as lastBounds and passed to createArcPath, so later changes to the live
        // bounds cannot change the cached comparison.
        final Rectangle copy = getBounds().getCopy();

        // rebuild the path only when the bounds changed
        if (copy != null && !copy.equals(this.lastBounds)) {
            // The old path is closed before being replaced, so it is released at each rebuild
            // rather than only at dispose.
            if (this.arcPath != null) {
                this.arcPath.close();
                this.arcPath = null;
            }
            this.lastBounds = copy.getCopy();
            this.arcPath = createArcPath(graphics, copy, getOrientation(), getLayoutOptions());
        }
        this.arcPath.fillPath(graphics);
    }

    @Override
    public Rectangle getBounds() {
        // Recomputed when no bounds are cached or the dirty flag is set.
        if (this.bounds == null || this.dirty) {
            if (getOrientation() == null || getSourceFigure() == null || getTargetFigure() == null
                    || getLayoutOptions() == null) {
                // Without full routing input, the bounds fall back to the box around the polyline
                // points.
                this.bounds = getPoints().getBounds();
            } else {
                this.bounds = getBoundsCalculator().computeBounds(getSourceFigure(),
                        getTargetFigure(),
                        getOrientation());
            }
        }
        return this.bounds;
    }



    /**
     * The calculator is created lazily and then reused, so it keeps the layout options it was
     * first built with.
     */
    private RouteLayout getBoundsCalculator() {
        if (this.calculator == null) {
            this.calculator = new RouteLayout(this, getLayoutOptions());
        }
        return this.calculator;
    }

    @Override
    public boolean containsPoint(final int x, final int y) {
        // Once a path has been built by painting, hits are decided by the path. Before that, a
        // point hits only if some child contains it.
        if (this.arcPath != null) {
            return this.arcPath.hitTest(x, y, false);
        }

        final List children = getChildren();
        for (int i = 0; i < children.size(); i++) {
            if (((IFigure) children.get(i)).containsPoint(x, y)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void dispose() {
        if (this.arcPath != null) {
            this.arcPath.dispose();
            this.arcPath = null;
        }
    }

    /**
     * Generates and return a path that contains the brackets.
     */
    private static PathBuilder createArcPath(final Graphics graphics, final Rectangle availableBounds,
            final Orientation orientation, final BoundsHelper layoutOptions) {
        // Any exception from setting round caps and joins is ignored, so the path is still built
        // with the default style.
        graphics.setAntialias(SWT.ON);
        try {
            graphics.setLineCap(SWT.CAP_ROUND);
            graphics.setLineJoin(SWT.JOIN_ROUND);
        } catch (final Exception e) {}

        // don't modify the original bounds, they should work for the real polyline
        final Rectangle copy = availableBounds.getCopy();
        final PathBuilder path = new PathBuilder(graphics);
        switch (orientation) {
        case HORIZONTAL:
            // Example: width 100 gives shift 20. With isAllowedRight the box moves 20 left, then
            // widens 20 on each side, so x is 40 less and width is 140.
            final int shift = copy.width / 5;

            copy.translate(layoutOptions.isAllowedRight() ? -shift : shift, 0);
            copy.expand(shift, 0);

            // Each arc is inset by the line width on every side, so the stroke stays inside the
            // box. The sweep direction flips with isAllowedRight.
            path.addArc(copy.x + graphics.getLineWidth(),
                    copy.y + graphics.getLineWidth(),
                    copy.width - graphics.getLineWidth() * 2,
                    copy.height - graphics.getLineWidth() * 2,
                    90,
                    layoutOptions.isAllowedRight() ? -180 : 180);

            // expand changes copy itself and returns it. Example: width 140 narrows by 28 on each
            // side to 84, for the inner arc.
            final Rectangle minusBounds = copy.expand(-copy.width / 5, 0);
            path.addArc(minusBounds.x + graphics.getLineWidth(),
                    minusBounds.y + graphics.getLineWidth(),
                    minusBounds.width - graphics.getLineWidth() * 2,
                    minusBounds.height - graphics.getLineWidth() * 2,
                    -90,
                    layoutOptions.isAllowedRight() ? -(-180) : -180);

            return path;
        }

        final int shift = copy.height / 5;

        // Example: height 50 gives shift 10. Moving down by 10 minus the line width and then
        // growing 10 both ways leaves y one line width up and height 70.
        copy.translate(0, shift - graphics.getLineWidth());
        copy.expand(0, shift);

        // add circular top part
        path.addArc(copy.x + graphics.getLineWidth(),
                copy.y + graphics.getLineWidth(),
                copy.width - graphics.getLineWidth() * 2,
                copy.height - graphics.getLineWidth() * 2,
                0,
                180);
        // Example: height 70 shrinks by 14 on each side to 42, for the lower arc that sweeps back
        // from -180.
        final Rectangle minusBounds = copy.expand(0, -copy.height / 5);
        path.addArc(minusBounds.x + graphics.getLineWidth(),
                minusBounds.y + graphics.getLineWidth(),
                minusBounds.width - graphics.getLineWidth() * 2,
                minusBounds.height - graphics.getLineWidth() * 2,
                -180,
                -180);

        return path;
    }

    /**
     * Gives package code access to the private path builder.
     */
    static PathBuilder buildArcPath(final Graphics graphics, final Rectangle availableBounds,
            final Orientation orientation, final BoundsHelper layoutOptions) {
        return createArcPath(graphics, availableBounds, orientation, layoutOptions);
    }

}

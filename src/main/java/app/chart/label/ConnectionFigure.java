package app.chart.label;

import java.util.List;
import java.util.Optional;
import java.util.function.Function;

import org.eclipse.draw2d.AnchorListener;
import org.eclipse.draw2d.ArrowLocator;
import org.eclipse.draw2d.Connection;
import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.ConnectionRouter;
import org.eclipse.draw2d.DelegatingLayout;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.RotatableDecoration;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.Rectangle;
import app.editor.parts.GraphicsAlpha;

/**
 * A bracket figure that acts as a Connection between two anchors, routed by an orthogonal router, with optional
 * source and target decorations.
 */
public class ConnectionFigure extends BracketFigure implements Connection, AnchorListener {


    private ConnectionAnchor sourceAnchor;
    private ConnectionAnchor targetAnchor;
    /**
     * The router is fixed, because setConnectionRouter ignores its argument.
     */
    private ConnectionRouter router = new OrthogonalRouter(this);
    private RotatableDecoration sourceDecoration, targetDecoration;

    /**
     * Constructs a Connection with two initial points.
     */
    public ConnectionFigure() {
        // DelegatingLayout places the decorations through their locators. The two points give the
        // polyline a non-empty shape before the first routing.
        setLayoutManager(new DelegatingLayout());
        addPoint(new Point(0, 0));
        addPoint(new Point(100, 100));
    }

    /**
     * Utility method to do the mapping of a point. This method translates a point on an {@link IFigure} to one
     * relative to the {@link Connection}, and adds the resulting {@link Point} to the {@link PointList}.
     *
     * @param fig The {@link IFigure} to which the given {@link Point} must be translated.
     * @param dest The list to which the modified point should be added.
     * @param converter a {@link Function} that gets a point on the anchor figure the and converts it to a new point
     *        which is then added to the point list.
     *        <p>
     *        Example, {@link Rectangle#getLeft()}
     *        </p>
     */
    private static void addMappedPoint(final IFigure fig, final Connection connection,
            final Function<Rectangle, Point> converter,
            final PointList dest) {
        // A null figure, null bounds or a null converter result adds nothing. The point is changed
        // in place, so the converter must return a fresh Point.
        Optional.ofNullable(fig).map(IFigure::getBounds).map(converter).ifPresent(p -> {
            fig.translateToAbsolute(p);
            addRelativePoint(dest, connection, p);
        });
    }

    /**
     * Translates the point relative to the connection and adds it to the list.
     *
     * @param points the PointList to which the point has to be added
     * @param reference from which connection's parent this point is of interest
     * @param point the point which has to be added
     */
    private static void addRelativePoint(final PointList points, final Connection reference, final Point point) {
        // The caller's point is changed in place before it is added.
        reference.translateToRelative(point);
        points.addPoint(point);
    }

    /**
     * Calls super's addNotify(), then attaches the AnchorListeners to the Anchors.
     *
     */
    @Override
    public void addNotify() {
        // Listeners are attached here for anchors that were set while there was no parent, since
        // the setters attach only when a parent exists.
        super.addNotify();
        attachSourceListener();
        attachTargetListener();
    }

    /**
     * @see AnchorListener#anchorMoved(ConnectionAnchor)
     */
    public void anchorMoved(final ConnectionAnchor anchor) {
        revalidate();
    }

    /**
     * Returns the union of the figure's area and the bounds of all its children.
     *
     */
    @Override
    public Rectangle getBounds() {
        // The union is computed only when the cache is null. The dirty flag alone does not rebuild
        // it here. Children such as decorations enlarge the bounds.
        if (this.bounds == null) {
            super.getBounds();
            for (int i = 0; i < getChildren().size(); i++) {
                final IFigure f = (IFigure) getChildren().get(i);
                this.bounds.union(f.getBounds());
            }
        }
        return this.bounds;
    }

    /**
     * @see Connection#getConnectionRouter()
     */
    @Override
    public ConnectionRouter getConnectionRouter() {
        return this.router;
    }

    /**
     * @see Connection#getRoutingConstraint()
     */
    @Override
    public Object getRoutingConstraint() {
        if (getConnectionRouter() != null) {
            // The router's constraint must be a List or null, otherwise the cast throws
            // ClassCastException.
            return (List) getConnectionRouter().getConstraint(this);
        }
        return null;
    }

    /**
     * @see Connection#getSourceAnchor()
     */
    @Override
    public ConnectionAnchor getSourceAnchor() {
        return this.sourceAnchor;
    }

    /**
     * Returns the source decoration.
     *
     */
    protected RotatableDecoration getSourceDecoration() {
        return this.sourceDecoration;
    }

    /**
     * @see Connection#getTargetAnchor()
     */
    @Override
    public ConnectionAnchor getTargetAnchor() {
        return this.targetAnchor;
    }

    /**
     * Returns the target decoration.
     *
     */
    protected RotatableDecoration getTargetDecoration() {
        return this.targetDecoration;
    }

    /**
     * Adds this as an AnchorListener to the source Anchor.
     *
     */
    private void attachSourceListener() {
        if (getSourceAnchor() != null) {
            getSourceAnchor().addAnchorListener(this);
        }
    }


    /**
     * Adds this as an AnchorListener to the target Anchor.
     *
     */
    private void attachTargetListener() {
        if (getTargetAnchor() != null) {
            getTargetAnchor().addAnchorListener(this);
        }
    }

    /**
     * Overridden from Figure to route the Connection and lay it out.
     *
     */
    @Override
    public void layout() {
        // Routing needs both anchors. Without them, the current points are kept.
        if (getSourceAnchor() != null && getTargetAnchor() != null) {
            getConnectionRouter().route(this);
        }

        // The old rectangle is taken before the cache is reset. After that nothing else refers to
        // it, so it can be translated in place below.
        final Rectangle oldBounds = this.bounds;

        super.layout();
        // Clearing the cache makes getBounds include the children that super.layout has just
        // placed.
        this.bounds = null;

        // Mark the old area dirty if the new bounds no longer cover it
        if (!getBounds().contains(oldBounds)) {
            getParent().translateToParent(oldBounds);
            getUpdateManager().addDirtyRegion(getParent(), oldBounds);
        }
        repaint();
        fireMoved();
    }

    /**
     * Detaches from the Anchors listening for IFigure changes, removes this from the router and calls super's
     * removeNotify().
     *
     */
    @Override
    public void removeNotify() {
        detachSourceListener();
        detachTargetListener();
        getConnectionRouter().remove(this);
        super.removeNotify();
    }

    /**
     * @see Connection#revalidate()
     */
    @Override
    public void revalidate() {
        super.revalidate();
        getConnectionRouter().invalidate(this);
    }

    /**
     * The router is fixed; the given one is ignored.
     *
     * @see Connection#setConnectionRouter(ConnectionRouter)
     */
    @Override
    public void setConnectionRouter(final ConnectionRouter cr) {
    }

    /**
     * @see Connection#setRoutingConstraint(Object)
     */
    @Override
    public void setRoutingConstraint(final Object constraint) {
        if (getConnectionRouter() != null) {
            getConnectionRouter().setConstraint(this, constraint);
        }
        revalidate();
    }

    /**
     * @see Connection#setSourceAnchor(ConnectionAnchor)
     */
    @Override
    public void setSourceAnchor(final ConnectionAnchor anchor) {
        IFigure owner = null;
        // The listener is detached from the old anchor before replacing it, so the old anchor
        // stops triggering revalidation. A null anchor leaves no source figure, and nothing is
        // drawn.
        detachSourceListener();
        this.sourceAnchor = anchor;
        if (anchor != null) {
            owner = anchor.getOwner();
        }
        setSourceFigure(owner);
        // Without a parent, addNotify attaches the listener later. Attaching here too would
        // register it twice.
        if (getParent() != null) {
            attachSourceListener();
        }
        revalidate();
    }

    /**
     * Sets the source decoration.
     *
     * @param decoration the new decoration
     */
    public void setSourceDecoration(final RotatableDecoration decoration) {
        if (getSourceDecoration() != null) {
            // The old decoration is removed as a child before the new one is added at the source
            // end.
            remove(getSourceDecoration());
        }
        this.sourceDecoration = decoration;
        if (decoration != null) {
            add(decoration, new ArrowLocator(this, ArrowLocator.SOURCE));
        }
    }

    /**
     * @see Connection#setTargetAnchor(ConnectionAnchor)
     */
    @Override
    public void setTargetAnchor(final ConnectionAnchor anchor) {
        IFigure owner = null;
        detachTargetListener();
        this.targetAnchor = anchor;
        if (anchor != null) {
            owner = anchor.getOwner();
        }
        setTargetFigure(owner);
        if (getParent() != null) {
            attachTargetListener();
        }
        revalidate();
    }

    /**
     * Sets the target decoration.
     *
     * @param decoration the new decoration
     */
    public void setTargetDecoration(final RotatableDecoration decoration) {
        if (getTargetDecoration() != null) {
            remove(getTargetDecoration());
        }
        this.targetDecoration = decoration;
        if (decoration != null) {
            add(decoration, new ArrowLocator(this, ArrowLocator.TARGET));
        }
    }

    /**
     * Removes this as an AnchorListener from the source Anchor.
     *
     */
    private void detachSourceListener() {
        if (getSourceAnchor() != null) {
            getSourceAnchor().removeAnchorListener(this);
        }
    }

    /**
     * Removes this as an AnchorListener from the target Anchor.
     *
     */
    private void detachTargetListener() {
        if (getTargetAnchor() != null) {
            getTargetAnchor().removeAnchorListener(this);
        }
    }

    /**
     * Overridden from Figure.
     *
     *
     */
    @Override
    public void paint(final Graphics graphics) {
        // Filling draws with the background color, so it is set to the line color first.
        setBackgroundColor(getForegroundColor());
        GraphicsAlpha.makeOpaque(graphics);
        super.paint(graphics);
        GraphicsAlpha.makeTransparent(graphics);
    }

    /** Allows internal use of method. */
    static void appendRelativePoint(final PointList points, final Connection reference, final Point point) {
        addRelativePoint(points, reference, point);
    }

    /** Allows internal use of method. */
    static void appendMappedPoint(final IFigure fig, final Connection connection,
            final Function<Rectangle, Point> converter,
            final PointList dest) {
        addMappedPoint(fig, connection, converter, dest);
    }

}

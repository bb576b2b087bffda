package app.editor.policy;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.StackLayout;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.editpolicies.ConstrainedLayoutEditPolicy;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gef.requests.CreateRequest;

/**
 * An edit policy role for {@link org.eclipse.gef.EditPart}s whose figures are
 * laid out with a {@link org.eclipse.draw2d.StackLayout}.
 * <p>
 * Subclass must implement {@link #getCreateCommand(CreateRequest)} at the
 * minimum.
 * </p>
 */
public abstract class StackLayoutPolicy extends
    ConstrainedLayoutEditPolicy {

    /**
     * A width and height of -1 mark a constraint without a size, as produced for a point.
     */
    private static final Dimension UNSET_SIZE = new Dimension(-1, -1);

    private StackLayout layout;

    /**
     * Gets the constraint object that should be passed to a container when a
     * child's bounds are changed. A move keeps the child's current size, a
     * resize is limited to the minimum size.
     * @param r the relative rectangle without the position
     * 
     */
    protected Object getConstraintFor(final Request request,
            final GraphicalEditPart child, final Rectangle r) {
        if (request instanceof ChangeBoundsRequest) {
            // A zero size delta is a move: the child keeps the size of its current constraint, or
            // r is passed on unchanged if it has none. r is changed in place.
            if (((ChangeBoundsRequest) request).getSizeDelta().width == 0 &&
                    ((ChangeBoundsRequest) request).getSizeDelta().height == 0) {
                if (getPartBounds(child) == null)
                    return getConstraintFor(r);
                r.setSize(getPartBounds(child).getSize());
            }
            else {
                // A resize is clamped per dimension to the minimum size. Example: a requested 5x20
                // with a minimum of 8x8 becomes 8x20.
                r.setSize(getMinimumSize(child).getUnioned(r.getSize()));
            }
        }
        return getConstraintFor(r);
    }

    /**
     * Gets the constraint object that should be passed to a container when a
     * child's position hint is changed. The result of this function should only
     * be used within the scope of this EditPolicy.
     */
    @Override
    public Object getConstraintFor(final Point p) {
        return new Rectangle(p, UNSET_SIZE);
    }

    /**
     * Gets the minumum size EditParts are allowed to be. Default value is
     * [width=8,height=8]. Used by getConstraintFor for Resize Requests.
     * @see #getConstraintFor(Request, GraphicalEditPart, Rectangle)
     */
    protected Dimension getMinimumSize(final GraphicalEditPart child) {
        return new Dimension(8, 8);
    }

    /**
     * Gets the constraint object that should be passed to a container when a
     * child's bounds are changed. The result of this function should only be
     * used within the scope of this EditPolicy.
     * @param r the relative rectangle
     * @see #getConstraintFor(Request, GraphicalEditPart, Rectangle)
     */
    @Override
    public Object getConstraintFor(final Rectangle r) {
        // A copy, so later changes to r do not alter the returned constraint.
        return new Rectangle(r);
    }

    /**
     * Returns the current layout constraint of the child's figure.
     * @param child EditPart which the Bounds will be retrieved for
     */
    protected Rectangle getPartBounds(final GraphicalEditPart child) {
        final IFigure childFigure = child.getFigure();
        // The child's figure must have a parent with a layout manager, and its constraint must be
        // a Rectangle or null.
        return (Rectangle)childFigure.getParent().getLayoutManager()
                .getConstraint(childFigure);
    }

    /**
     * Returns the origin for the layout, which is always the Point (0,0).
     */
    protected Point getLayoutOrigin() {
        return new Point(0, 0);
    }

    /**
     * Returns the StackLayout of the layout container, cached on first use.
     */
    protected StackLayout getStackLayout() {
        // The cast requires the layout container to use a StackLayout; passing null to
        // setStackLayout makes the next call read it again.
        if (layout == null)
            layout = (StackLayout)getLayoutContainer()
                .getLayoutManager();
        return layout;
    }

    /**
     * @param layout The StackLayout to set.
     */
    public void setStackLayout(final StackLayout layout) {
        this.layout = layout;
    }

    /**
     * Shows the creation feedback at the requested location and size.
     */
    protected void showSizeOnDropFeedback(final CreateRequest request) {
        Point p = new Point(request.getLocation().getCopy());
        Dimension s = request.getSize().getCopy();
        Rectangle r = new Rectangle(p, s);
        IFigure feedback = getSizeOnDropFeedback(request);
        feedback.translateToRelative(r);
        feedback.setBounds(r.expand(getCreationFeedbackOffset(request)));
        feedback.validate();
    }

}

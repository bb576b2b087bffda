package app.editor.policy;

import app.editor.model.Anchor;

import java.util.Optional;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.CreateRequest;

/**
 * This is a layout for diagram models that do not create other shapes
 * or part that are supposed to be direct children of the selected
 * parts.
 *
 */
public class DefaultLayoutPolicy extends AbstractLayoutPolicy {

    /**
     * Handles creation requests and their feedback first where it can.
     */
    private final FeedbackAdapter creationPolicy = new ShapeFeedbackAdapter(this);

    /**
     * Gets a command to create an object. The creation adapter is asked first;
     * otherwise new anchors get no command and all other objects get the
     * command of the host's parent.
     * @param request a request where the new object is a model and its intended edit part type is set
     * @return the create command or null
     */
    @Override
    protected Command getCreateCommand(final CreateRequest req) {
        // A non-null command from the adapter wins over everything below.
        Command c = creationPolicy.getCreateCommand(req);
        if (c != null)
            return c;
        final Object newObject = req.getNewObject();
        // New anchors get no command here and are not passed to the parent; all other objects need
        // the host to have a parent.
        return newObject instanceof Anchor
            ? null
            : getHost().getParent().getCommand(req);
    }

    /**
     * Nothing to do because this object has nothing to move within its parents.
     * <p>
     * @see org.eclipse.gef.editpolicies.XYLayoutEditPolicy#getConstraintFor(org.eclipse.draw2d.geometry.Rectangle)
     */
    @Override
    protected Object getConstraintFor(final Rectangle r) {
        return null;
    }

    /**
     * @see org.eclipse.gef.editpolicies.XYLayoutEditPolicy#getConstraintFor(org.eclipse.draw2d.geometry.Point)
     */
    @Override
    protected Object getConstraintFor(final Point p) {
        return null;
    }

    /**
     * Shows the default size feedback unless the creation adapter showed its own.
     * <p>
     * @param request the creation request
     */
    @Override
    protected void showSizeOnDropFeedback(final CreateRequest request) {
        // showFeedback returns true when the adapter drew its own feedback; only otherwise is the
        // default drawn.
        if (!creationPolicy.showFeedback(request))
            super.showSizeOnDropFeedback(request);
    }

    @Override
    protected IFigure createSizeOnDropFeedback(final CreateRequest request) {
        // A null figure from the adapter means it does not handle the request, so the default
        // feedback figure is made.
        return Optional.ofNullable(creationPolicy.createFeedback(request))
            .orElseGet(()->super.createSizeOnDropFeedback(request));
    }

    @Override
    protected EditPolicy createChildEditPolicy(final EditPart child) {
        // Every child, of any type, gets the same kind of EmptyHandlesPolicy bound to this policy.
        return new EmptyHandlesPolicy(this);
    }

    static IFigure getHostFigure(final DefaultLayoutPolicy policy) {
        return policy.getHostFigure();
    }

    static void addFeedbackFigure(final DefaultLayoutPolicy policy, final IFigure figure) {
        policy.addFeedback(figure);
    }

    /** A new feedback figure for a creation request. */
    static IFigure getSizeFeedbackFigure(final DefaultLayoutPolicy policy, final CreateRequest request) {
        return new TranslucentRectangleFigure();
    }
}

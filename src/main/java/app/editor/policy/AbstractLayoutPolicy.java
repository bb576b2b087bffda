package app.editor.policy;

import app.editor.connection.Activatable;
import app.editor.connection.ContainerPart;

import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PrecisionRectangle;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.draw2d.geometry.Translatable;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.editpolicies.ConstrainedLayoutEditPolicy;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gef.requests.CreateRequest;

/**
 * Base layout policy. Clone requests are passed to the parent of the host
 * when every cloned part is supported, otherwise a fallback command is used.
 */
public abstract class AbstractLayoutPolicy extends ConstrainedLayoutEditPolicy {

    /**
     * Verifies the cloned parts, which must all be a ContainerPart or an Activatable.
     * Then the command of the host's parent is returned, otherwise the fallback command.
     */
    protected final Command getCloneCommand(final ChangeBoundsRequest request) {
        @SuppressWarnings("unchecked")
        final List<EditPart> editParts = request.getEditParts();
        // A null or empty part list, or any part that is neither a ContainerPart nor an
        // Activatable, gives the fallback command.
        if (editParts != null && !editParts.isEmpty()
                && editParts.stream().allMatch(this::isSupportedPart))
            return getParentCommand(request);
        return getFallbackCommand(request);
    }

    /**
     * Allows to modify the default behavior on cloning.
     * @param request
     * @return the clone command.
     */
    protected Command getParentCommand(final ChangeBoundsRequest request) {
        // The host must have a parent edit part; the clone command is whatever that parent
        // answers.
        return getHost().getParent().getCommand(request);
    }

    /**
     * Provides extensible behavior if not all cloned parts are supported.
     * @param request by default not used
     * @return null
     */
    protected Command getFallbackCommand(final ChangeBoundsRequest request) {
        return null;
    }

    protected boolean isSupportedPart(final EditPart editPart) {
        return editPart instanceof ContainerPart
            || editPart instanceof Activatable;
    }

    /**
     * Shows the creation feedback at the requested location and size.
     * @param request the creation request
     */
    protected void showSizeOnDropFeedback(final CreateRequest request) {
        // Location and size are copied so translating and expanding the rectangle leave the
        // request unchanged. Example: location (10,10), size 50x20 and an offset of 1 on each side
        // give bounds at (9,9) with size 52x22.
        final Point p = new Point(request.getLocation().getCopy());
        final Dimension s = request.getSize().getCopy();
        final Rectangle r = new Rectangle(p, s);
        final IFigure feedback = getSizeOnDropFeedback(request);
        feedback.translateToRelative(r);
        feedback.setBounds(r.expand(getCreationFeedbackOffset(request)));
        feedback.validate();
    }

    /** The size of a creation request that gives none. */
    protected static final Dimension UNSPECIFIED_SIZE = new Dimension(-1, -1);

    /** Constraint changes come from {@link #createChangeConstraintCommand(ChangeBoundsRequest, EditPart, Object)}. */
    @Override
    protected Command createChangeConstraintCommand(final EditPart child, final Object constraint) {
        return null;
    }

    /**
     * The constraint of a child at the given bounds, relative to the layout; GEF 3.2 has no such
     * step, so {@link #getConstraintFor(ChangeBoundsRequest, GraphicalEditPart)} calls it here.
     */
    protected Object getConstraintFor(final Request request, final GraphicalEditPart child, final Rectangle rect) {
        return getConstraintFor(rect);
    }

    @Override
    protected Object getConstraintFor(final ChangeBoundsRequest request, final GraphicalEditPart child) {
        final Rectangle rect = new PrecisionRectangle(child.getFigure().getBounds());
        child.getFigure().translateToAbsolute(rect);
        final Rectangle bounds = request.getTransformedRectangle(rect);
        translateFromAbsoluteToLayoutRelative(bounds);
        return getConstraintFor(request, child, bounds);
    }

    /** Translates from absolute coordinates to coordinates relative to the layout origin. */
    protected void translateFromAbsoluteToLayoutRelative(final Translatable t) {
        getLayoutContainer().translateToRelative(t);
        final Point origin = getLayoutOrigin();
        t.performTranslate(-origin.x, -origin.y);
    }

    /** Adds each part of the request with the command of {@link #createAddCommand(ChangeBoundsRequest, EditPart, Object)}. */
    @Override
    protected Command getAddCommand(final Request generic) {
        final ChangeBoundsRequest request = (ChangeBoundsRequest) generic;
        final CompoundCommand command = new CompoundCommand();
        for (Object part : request.getEditParts()) {
            final GraphicalEditPart child = (GraphicalEditPart) part;
            command.add(createAddCommand(request, child, translateToModelConstraint(getConstraintFor(request, child))));
        }
        return command.unwrap();
    }

    protected Command createAddCommand(final ChangeBoundsRequest request, final EditPart child, final Object constraint) {
        return createAddCommand(child, constraint);
    }
}

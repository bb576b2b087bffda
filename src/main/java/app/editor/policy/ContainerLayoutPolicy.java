package app.editor.policy;

import app.editor.commands.marker.MoveDotCommand;
import app.editor.connection.Activatable;
import app.editor.connection.AutoexposeSource;
import app.editor.connection.BoundsCalculator;
import app.editor.connection.ConnectionEditPart2;
import app.editor.connection.ConnectionPart;
import app.editor.connection.ConnectionPartMarker;
import app.editor.connection.ContainerPart;
import app.editor.connection.ContainerCreationPolicy;
import app.chart.label.BoundsHelper;

import app.core.model.BoxModel;
import app.core.model.ConnectionModel2;
import app.core.model.CapoPropertySource;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.RectangleFigure;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.editparts.AbstractEditPart;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gef.requests.CreateRequest;

/**
 * Gets feedback and commands to change the layout of a {@link ContainerPart}.
 * <p>
 * Moving a connection part also moves the parts connected to it; such a move
 * only results in a command if every affected part accepted the request.
 * Creation requests and their feedback are delegated to a {@link FeedbackAdapter}
 * where it supports them.
 */
public class ContainerLayoutPolicy extends AbstractLayoutPolicy {

    /**
     * Creation commands and feedback for requests that FeedbackAdapter.supports accepts are handed
     * to this adapter.
     */
    private final FeedbackAdapter delegate = new ParentFeedbackAdapter(this);

    /**
     * Creates commands to be used by container to change constraints of its children.
     * Connections and connection parts are moved together with the parts connected to them.
     * <p>
     * @param request from source part
     * @param child the child whose constraint changes
     * @param constraint the new constraint
     * @return the command or null
     */
    @Override
    protected Command createChangeConstraintCommand(final ChangeBoundsRequest request, final EditPart child, final Object constraint) {
        // A moved connection moves the host part of its source together with every part reachable
        // over any connection.
        if (child instanceof ConnectionEditPart2 && acceptsConnection((ConnectionEditPart2)child))
            return buildConnectionCommand(ContainerCreationPolicy.toHostPart(((ConnectionEditPart2)child).getSource()), request, true);
        // A moved connection part follows only fully connected links, or moves alone when its
        // constraint index equals its line width.
        if (child instanceof ConnectionPart) {
            return buildConnectionCommand((ConnectionPart)child, request, false);
        }
        // All other children get their command from ContainerCreationPolicy.
        return ContainerCreationPolicy.getCommandFor(request, child, constraint, getContainerHost());
    }

    public ContainerPart getContainerHost() {
        return (ContainerPart)super.getHost();
    }

    /**
     * Get a command with all connections with related parts moved in relation to each other.
     * @param request containing the movement information
     * @param part the part to compare with
     * @param full all connected parts or branch until link size reduction
     * @return a command or null
     */
    private Command buildConnectionCommand(final ConnectionPart part, final ChangeBoundsRequest request, final boolean full) {
        final Set<ConnectionPart> connected = new HashSet<>();
        // getIndex gives -1 for a missing or non-ConnectionModel2 constraint, so then the part
        // moves alone only if its line width is -1.
        if (!full && getIndex(getConstraintFor(request, part)) == part.getLineWidth()) {
            connected.add(part);
        }
        else {
            collectConnected(part, connected, full);
        }
        return buildCompoundCommand(connected, request);
    }

    /**
     * Fills the given set with the part and all parts reachable over its connections.
     * <p>
     * @param part the part to start from
     * @param localSet to fill with parts
     * @param full follow all connections or only the fully connected ones
     */
    public static void collectConnected(final ConnectionPart part, final Set<ConnectionPart> localSet, final boolean full) {
        if (part == null)
            return;
        localSet.add(part);
        final Set<ConnectionEditPart2> outgoing = connectedPartsOf(part.getSourceConnections(), full);
        outgoing.addAll(connectedPartsOf(part.getTargetConnections(), full));
        // Recursion stops at connections whose two ends are already collected, so cycles end; the
        // depth grows with the length of a chain.
        outgoing.forEach(p->{
            final ConnectionPart source = ContainerCreationPolicy.toHostPart(p.getSource());
            final ConnectionPart target = ContainerCreationPolicy.toHostPart(p.getTarget());
            if (!localSet.contains(source) || !localSet.contains(target)) {
                // The far end is taken relative to this part; a null end stops that branch at the
                // null check above.
                final ConnectionPart nextPart = part.equals(source) ? target : source;
                collectConnected(nextPart, localSet, full);
            }
        });
    }

    /**
     * Combines the move commands of the given parts. Only returns a command if all
     * parts gave a command.
     * @param parts to map to commands
     * @param request to calculate the constraint from
     * @return a command or null
     */
    private Command buildCompoundCommand(final Set<ConnectionPart> parts, final ChangeBoundsRequest request) {
        final CompoundCommand command = new CompoundCommand();
        // Null parts, null commands and commands that are not MoveDotCommands are dropped, so any
        // of them makes the size check below fail.
        parts.stream()
            .filter(Objects::nonNull)
            .map(p->ContainerCreationPolicy.getCommandFor(request, p, getConstraintFor(request, p), getContainerHost()))
            .filter(Objects::nonNull)
        .filter(MoveDotCommand.class::isInstance)
        .forEach(command::add);
        /*
         * A command is only created if all parts accepted the request.
         */
        if (command.size() != parts.size())
            return null;
        return command;
    }

    private static int getIndex(final Object constraint) {
        return Optional.ofNullable(constraint)
            .filter(ConnectionModel2.class::isInstance)
            .map(ConnectionModel2.class::cast)
            .map(m->m.index)
            .orElse(-1);
    }

    /**
     * Filters the connection edit parts of a list, keeping only the fully connected
     * ones unless all are requested.
     * <p>
     * @param l the connections of a part
     * @param full keep all connection edit parts
     * @return a set of connection edit parts
     */
    private static Set<ConnectionEditPart2> connectedPartsOf(final List<?> l, final boolean full) {
        // Entries that are not ConnectionEditPart2 are ignored.
        return l.stream()
            .filter(ConnectionEditPart2.class::isInstance)
            .map(ConnectionEditPart2.class::cast)
            .filter(p->full || p.isFullyConnected())
            .collect(Collectors.toSet());
    }

    private static boolean acceptsConnection(final ConnectionEditPart2 connEditPart) {
        return true;
    }

    /**
     * Constraint changes are built only by the request variant above; this variant never yields a
     * command.
     */
    @Override
    protected Command createChangeConstraintCommand(final EditPart child, final Object constraint) {
        return null;
    }

    /**
     * Gets an object which contains layout information allowing the given child edit
     * part to be added or moved within the container's figure.
     * Only AutoexposeSource parts get a constraint.
     * @param child the child part
     * @param request from source part
     * @see org.eclipse.gef.editpolicies.XYLayoutEditPolicy#getConstraintFor(ChangeBoundsRequest, GraphicalEditPart)
     */
    @Override
    protected Object getConstraintFor(final ChangeBoundsRequest request, final GraphicalEditPart child) {
        // Other children get a null constraint, which getIndex maps to -1 and ContainerCreationPolicy receives
        // as it is.
        if (child instanceof AutoexposeSource)
            return super.getConstraintFor(request, child);
        return null;
    }

    /**
     * Gets the constraint object that should be passed to a container when a
     * child's position hint is changed. The result of this function should only
     * be used within the scope of this EditPolicy.
     * @param p translated point
     * @return the constraint at the point
     * 
     */
    @Override
    protected Object getConstraintFor(final Point p) {
        // A zero-size rectangle puts the center on the point itself.
        return getConstraintFor(new Rectangle(p, new Dimension(0, 0)));
    }

    /**
     * Gets the constraint object that should be passed to a container when a child's
     * bounds are changed. The result of this function should only be used within the
     * scope of this EditPolicy.<p>
     * The constraint is taken at the center of the rectangle.
     * @param r the relative rectangle
     * @return the constraint at the center of the rectangle
     */
    @Override
    protected Object getConstraintFor(final Rectangle r) {
        final BoundsHelper figureBounds = getContainerHost().getBoundsHelper();
        // Integer center, then shifted by the origin of the helper bounds. Example: r at (10,20)
        // with size 41x30 gives (30,35); with bounds at (100,50) the lookup point is (130,85).
        final Point p = r.getLocation().translate(r.width/2, r.height/2);
        p.translate(figureBounds.getBounds().getLocation());
        return figureBounds.constraintAt(p);
    }

    /**
     * Creates an object containing layout information within the context of this
     * layout manager. An unspecified size is replaced by an empty one.
     * 
     * @param child the child
     * @param request from source part
     * @param props the requested bounds
     * @return the constraint for the child
     */
    @Override
    protected Object getConstraintFor(final Request request, final GraphicalEditPart child, final Rectangle props) {
        final ContainerCreationPolicy policy = ContainerCreationPolicy.createMovePolicy(child, getContainerHost());
        // An unspecified size becomes 0x0; otherwise props itself is used, so adjusting and
        // translating below also change the caller's rectangle.
        final Rectangle rectangle = UNSPECIFIED_SIZE.equals(props.getSize())
            ? new Rectangle(props.getLocation(), new Dimension(0, 0))
            : props;
        BoundsHelper.adjust(rectangle);
        // The rectangle is shifted by the origin of the helper bounds, as the center is in
        // getConstraintFor(Rectangle).
        rectangle.translate(getContainerHost().getBoundsHelper().getBounds().getLocation());
        return policy.handleRequest(request, child, rectangle);
    }

    /**
     * Gets a command to create an object and add it to this container.
     * Only requests supported by the feedback adapter get a command.
     * @param request a request where the new object is a model and its intended edit part type is set
     * @return the create command or null
     */
    @Override
    protected Command getCreateCommand(final CreateRequest request) {
        // Requests the adapter does not support get no create command from this container.
        if (FeedbackAdapter.supports(request))
            return delegate.getCreateCommand(request);
        return null;
    }

    /**
     * Gets the command of the new parent's parent for a ChangeBoundsRequest on a
     * ConnectionPartMarker.
     * @param request the request
     * @param part the part the request is for
     * @param newParent the target container
     * @return a command or null
     * 
     */
    public static Command getReparentCommand(final Request request, final EditPart part, final EditPart newParent) {
        // Only ConnectionPartMarker parts in a ChangeBoundsRequest are handled; the command comes
        // from the new parent's parent, and a null new parent or one without a parent gives null.
        if (part instanceof ConnectionPartMarker)
            return Optional.ofNullable(newParent)
                .filter(p->request instanceof ChangeBoundsRequest)
                .map(EditPart::getParent)
                .map(p->p.getCommand(request))
            .orElse(null);
        return null;
    }

    /**
     * Creates a command for the given request.
     * @param request from source part
     * @param child corresponding to the source
     * @param constraint for the model of the child to use when adding
     * @return the add command or null
     * 
     */
    @Override
    protected Command createAddCommand(final ChangeBoundsRequest req, final EditPart child, final Object constraint) {
        // The checks run in this order, so a child that is both an AutoexposeSource and a
        // ConnectionEditPart2 gets the primary host command.
        if (child instanceof AutoexposeSource)
            return new PrimaryHostCommand(this);
        if (child instanceof ConnectionEditPart2)
            return new SecondaryHostCommand(this);
        return getReparentCommand(req, child, getContainerHost());
    }

    /**
     * Shows feedback for a creation request in this container.
     * Requests supported by the feedback adapter are passed to it. For a new
     * {@link BoxModel} the feedback takes the bounds calculated by a
     * {@link BoundsCalculator}.
     * @param request from source part
     */
    @Override
    protected void showSizeOnDropFeedback(final CreateRequest request) {
        // These branches match those of createSizeOnDropFeedback, so each request updates the kind
        // of figure made for it.
        if (FeedbackAdapter.supports(request))
            delegate.showFeedback(request);
        else if (request.getNewObject() instanceof BoxModel) {
            // Size data is looked up by the request itself; without an entry the feedback keeps
            // its earlier bounds.
            CapoPropertySource box = (CapoPropertySource)CommandRegistry.sizeData.get(request);
            if (box == null)
                return;
            final Rectangle r = new BoundsCalculator(getContainerHost(), box).getBounds();
            // The cast expects the figure createSizeOnDropFeedback made for BoxModel requests.
            final RectangleFigure feedback = (RectangleFigure)getSizeOnDropFeedback(request);
            // The calculated bounds are relative to the host figure; they are made absolute first,
            // then relative to the feedback figure.
            getHostFigure().translateToAbsolute(r);
            feedback.translateToRelative(r);
            feedback.setBounds(r);
            feedback.validate();
        }
        else
            super.showSizeOnDropFeedback(request);
    }

    @Override
    protected IFigure createSizeOnDropFeedback(final CreateRequest request) {
        if (FeedbackAdapter.supports(request)) {
            return delegate.createFeedback(request);
        } else if (request.getNewObject() instanceof BoxModel){
            final TranslucentRectangleFigure feedback = new TranslucentRectangleFigure();
            // The figure is added to the feedback layer here; showSizeOnDropFeedback only sets its
            // bounds later.
            addFeedback(feedback);
            return feedback;
        } else {
            return super.createSizeOnDropFeedback(request);
        }
    }

    /**
     * Creates an EditPolicy for a child of this container.
     * Activatable children get a NestedSelectionPolicy, all others a ConstraintBoundsPolicy.
     * @param child
     * @return the policy for the child
     * 
     */
    @Override
    protected EditPolicy createChildEditPolicy(final EditPart child) {
        // Activatable children get a NestedSelectionPolicy instead of a ConstraintBoundsPolicy.
        if (Activatable.class.isInstance(child))
            return new NestedSelectionPolicy();
        else
            return new ConstraintBoundsPolicy(this, child);
    }

    /**
     * Extends the super method to show feedback about underlying containers.
     * @param request from source part
     */
    @Override
    protected void showLayoutTargetFeedback(final Request request) {
        // Bounds for parts dragged in from another container are stored before the default target
        // feedback is shown.
        showLayoutFeedback(request);
        super.showLayoutTargetFeedback(request);
    }

    private ContainerPart getHostContainer() {
        return Optional.ofNullable(getContainerHost())
            .filter(ContainerPart.class::isInstance)
            .map(ContainerPart.class::cast)
        .orElse(null);
    }

    /**
     * For a ChangeBoundsRequest whose AutoexposeSource parts all come from one other
     * container, stores the bounds of their figures in this container with the request.
     * @param request from source part
     */
    private void showLayoutFeedback(final Request request) {
        // Requests other than ChangeBoundsRequest, and a missing host, store nothing.
        final ChangeBoundsRequest req = Optional.ofNullable(request)
            .filter(ChangeBoundsRequest.class::isInstance)
            .map(ChangeBoundsRequest.class::cast)
            .orElse(null);
        final ContainerPart thisPart = getHostContainer();
        if (req == null || thisPart == null)
            return;
        final List<AutoexposeSource> filteredParts = ((List<?>)req
            .getEditParts())
            .stream()
            .filter(AutoexposeSource.class::isInstance)
            .map(AutoexposeSource.class::cast)
            .collect(Collectors.toList());
        // Only AutoexposeSource parts count; with none, with mixed parents, or with parts from
        // this container itself, nothing is stored.
        final ContainerPart commonParent = filteredParts
            .isEmpty()
            ? null : findCommonParent(filteredParts);
        if (commonParent != null && !commonParent.equals(thisPart)) {
            final Map<IFigure, Rectangle> map = new HashMap<>();
            // The map is registered for the request before it is filled; each figure maps to the
            // bounds its move policy resolves in this container.
            CommandRegistry.boundsData.put(req, map);
            filteredParts.forEach(m->{
                final Rectangle r = ContainerCreationPolicy.createMovePolicy(m, getContainerHost())
                    .resolveTarget(thisPart, m)
                    .getBounds();
                map.put(m.getFigure(), r);
            });
        }
    }

    /**
     * Finds the parent that is common to all edit parts or null.
     * <p>
     * @param editParts to get the parent container from
     * @return the common parent
     */
    private ContainerPart findCommonParent(final List<AutoexposeSource> editParts) {
        if (editParts.isEmpty())
            return null;
        // The first part's parent is the reference and must be a ContainerPart; any other
        // ContainerPart parent that differs gives null.
        final ContainerPart firstParent = (ContainerPart)editParts.get(0).getParent();
        return editParts.stream()
            .map(AbstractEditPart::getParent)
            .filter(ContainerPart.class::isInstance)
            .map(ContainerPart.class::cast)
            .anyMatch(p->!p.equals(firstParent))
            ? null
            : firstParent;
    }

    /**
     * This method returns the part that is the value host for this layout.
     */
    @Override
    public EditPart getHost() {
        // Every getHost() call, including those in the superclasses, returns the host cast to
        // ContainerPart, so a host of another type fails on first use.
        return getContainerHost();
    }

    static IFigure getHostFigure2(final ContainerLayoutPolicy policy) {
        return policy.getHostFigure();
    }

    static void addFeedbackFigure(final ContainerLayoutPolicy policy, final IFigure figure) {
        policy.addFeedback(figure);
    }

    /** A new feedback figure for a creation request. */
    static IFigure getSizeFeedbackFigure(final ContainerLayoutPolicy policy, final CreateRequest request) {
        return new TranslucentRectangleFigure();
    }
}

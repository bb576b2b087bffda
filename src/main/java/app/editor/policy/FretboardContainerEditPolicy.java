/*
 * Builds GEF commands for create, clone and add requests aimed at a fretboard container whose host
 * is a ContainerPart. Create requests branch on the new object: an Anchor is snapped to a
 * connection point and, when the request asks for cloning, copied onto every point the fretboard
 * model collects. A BoxModel is snapped to a CapoPropertySource and then created, retyped or
 * removed depending on what already sits there, and any other object is passed to the parent edit
 * part unless CreationPolicy blocks it. Clone and add requests both pick a bounds helper through
 * createHelper and hand the model changes to delegate classes. Checked ModelExceptions are
 * rethrown unchanged through sneakyThrow.
 */
package app.editor.policy;

import app.plugin.EditorMessages;
import app.editor.commands.AddPartsCommand;
import app.chart.label.BoundsHelper;
import app.editor.connection.ContainerPart;
import app.editor.connection.AutoexposeSource;
import app.editor.connection.ConnectionEditPart2;
import app.editor.connection.BasePolicy;
import app.editor.commands.SelectionSync;
import app.editor.commands.capo.CreateCapoCommand;
import app.editor.commands.capo.DeleteCapoCommand;
import app.editor.commands.capo.ModifyCapoTypeCommand;
import app.editor.model.Anchor;
import app.core.model.BoxModel;
import app.core.model.CapoPropertySource;
import app.core.model.ConnectionModel2;
import app.model.ConnectionRouter2;
import app.editor.model.ContainerModel2;
import app.model.ModelCopier;
import app.model.ModelException;
import app.model.ModelState;
import app.model.chart.FretboardModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.editpolicies.ContainerEditPolicy;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.gef.requests.GroupRequest;

/**
 * Handles dropping and creating objects
 */
public class FretboardContainerEditPolicy extends ContainerEditPolicy
{
    /*
         * @see ContainerEditPolicy#getCreateCommand(CreateRequest)
         */
    @Override
    protected Command getCreateCommand(CreateRequest request)
    {
        // The branches are tested in order (Anchor, then BoxModel, then anything else), so an
        // object matching neither type is routed to the parent at the end.
        var newObject = request.getNewObject();
        if (newObject instanceof Anchor)
        {
            ContainerPart owner = (ContainerPart) getHost();
            // The location is copied so that the translation below changes only this local point
            // and leaves the request untouched.
            Point locationPoint = request.getLocation().getCopy();
            // Converts the absolute drop location into coordinates relative to the root contents'
            // figure; if the host has no root, the point is used untranslated.
            Optional.ofNullable(owner.getRoot())
                    .map(r -> (GraphicalEditPart) r.getContents())
                    .map(r -> r.getFigure())
                    .ifPresent(fig -> fig.translateToRelative(locationPoint));

            BoundsHelper helper = owner.getBoundsHelper();
            var connectionPoint = helper.locate(locationPoint);

            Anchor anchor = (Anchor) newObject;
            // The anchor carries the snapped point before the router lookup, so a cloned copy
            // starts from it too.
            anchor.setPoint(connectionPoint);

            ContainerModel2 drawing = owner.getContainerModel();
            ConnectionRouter2 router;
            try
            {
                // A ModelException here ends the request with a null command, which GEF treats as
                // not executable at this location.
                router = drawing.findRouter(connectionPoint);
            }
            catch (ModelException ex)
            {
                // No router at this point
                return null;
            }

            // Looks up an anchor already in the drawing with the same id; null is passed on and
            // selects NullTargetResolver.
            var target = drawing.findAnchor(anchor.getId());
            // Create command factory based on the existing target
            TargetResolver commandFactory = chooseCommandFactory(anchor, target, drawing);
            if (RequestUtils.cloneSupport.isClone(request))
            {
                int count = drawing.getCount();
                Set<ConnectionModel2> points;
                FretboardModel model;
                ModelState state;
                int index;
                try
                {
                    model = drawing.getFretboard();
                    state = router.getState();
                    // A count of 1 starts the collection at index 0; any other count starts at the
                    // count itself. Example: count 1 and offset 2 gives collectFrets(state, 0, 3),
                    // while count 3 and offset 2 gives collectFrets(state, 3, 5).
                    index = (count == 1) ? 0 : count;
                    points = model.collectFrets(state, index, count + drawing.getOffset());
                }
                catch (ModelException ex1)
                {
                    // The throw statement only ends this path; sneakyThrow has already thrown ex1
                    // itself.
                    throw sneakyThrow(ex1);
                }

                // Create a cloning command
                CompoundCommand cloneCmd = new CompoundCommand();

                ModelCopier copier = ModelCopier.create();
                List<Anchor> clonedAnchors = new ArrayList<>();
                points
                        .stream()
                        .map(point ->
                        {
                            // The collected point equal to the snapped location reuses the
                            // original anchor, and every other point gets a fresh copy. Commands
                            // are therefore added in the iteration order of the returned Set.
                            if (point.equals(connectionPoint))
                            {
                                return anchor;
                            }

                            Anchor clone = copier.copy(anchor);
                            clonedAnchors.add(clone);
                            clone.setPoint(point);
                            return clone;
                        })
                        .map(it -> commandFactory.resolveTarget(it, drawing.findAnchor(it.getId())))
                        .filter(Objects::nonNull)
                        .forEach(cloneCmd::add);
                // Only the copies are recorded on the request; the original anchor is not in this
                // list.
                RequestUtils.cloneSupport.record(request, clonedAnchors);

                return cloneCmd;
            }
            else
            {
                return commandFactory.resolveTarget(anchor, target);
            }
        }
        else if (newObject instanceof BoxModel)
        {
            BoxModel newBox = (BoxModel) newObject;
            ContainerPart owner = (ContainerPart) getHost();
            Point locationPoint = request.getLocation().getCopy();
            // The requested size is optional and stays null when the request carries none.
            Dimension size = Optional.ofNullable(request.getSize()).map(Dimension::getCopy).orElse(null);
            ((GraphicalEditPart) owner.getRoot().getContents()).getFigure().translateToRelative(locationPoint);

            BoundsHelper helper = owner.getBoundsHelper();
            CapoPropertySource host = helper.locate(locationPoint, size);
            // The located bounds are recorded on the request before the placement check, so they
            // are recorded even when the command is refused.
            RequestUtils.boundsSupport.record(request, host);
            try
            {
                var total = countModelItems();
                // The number of fretboard slots decides whether the box may be placed; when it may
                // not, the request gets a null command.
                if (!host.canPlace(total))
                {
                    return null;
                }

                // The host is replaced by the result of withIndex, and that result is used for the
                // lookup and the new bounds below.
                host = host.withIndex(total);
            }
            catch (ModelException ex)
            {
                throw sneakyThrow(ex);
            }

            final BoxModel existing = owner.getContainerModel().findBox(host);
            // Dropping a box onto an occupied spot never creates a second box there: a different
            // type retypes the box and the same type deletes it.
            if (existing != null)
            {
                // Model item found
                if (existing.getType() != newBox.getType())
                {
                    // Change type of existing item
                    return new ModifyCapoTypeCommand(existing, newBox.getType());
                }

                // Same type: remove the existing item
                return new DeleteCapoCommand(existing);
            }
            // Bounds are assigned only on the create path, so an existing box keeps its own
            // bounds.
            newBox.setBounds(host);
            return new CreateCapoCommand(newBox, owner.getContainerModel());
        }
        else
        {
            try
            {
                // Requests that CreationPolicy blocks get a null command instead of reaching the
                // parent.
                if (CreationPolicy.isBlocked(request))
                    return null;
            }
            catch (ModelException e)
            {
                throw sneakyThrow(e);
            }

            // Every other object type is answered by the parent edit part's command.
            return getHost().getParent().getCommand(request);
        }
    }

    /**
     * Selects the command factory that will be used to add the connection to the model
     *
     * @param connection The connection being added to the parent container
     * @param requestedTarget The current connection target. May be null.
     * @param drawing The current model
     * @return The selected command factory
     */
    private TargetResolver chooseCommandFactory(Anchor connection, Anchor requestedTarget, ContainerModel2 drawing)
    {
        // Without an existing target, the resolver works against the drawing.
        if (requestedTarget == null)
        {
            return new NullTargetResolver(this, drawing);
        }

        // Filter out non-matching target
        if (!requestedTarget.getType().equals(connection.getType()))
        {
            // A target with a different marker type is handled by a resolver filtered to the
            // connection's type.
            return new FilteredTargetResolver(this, connection.getType());
        }

        // Matching types get a resolver with a null second argument.
        return new NonNullTargetResolver(this, null);
    }

    /* 
         * @see org.eclipse.gef.editpolicies.ContainerEditPolicy#getCloneCommand(org.eclipse.gef.requests.ChangeBoundsRequest)
         */
    @Override
    protected Command getCloneCommand(ChangeBoundsRequest request)
    {
        // Goes through the overridden getTargetEditPart, which for ChangeBoundsRequest asks
        // RequestUtils.targetSupport.
        EditPart target = getTargetEditPart(request);
        if (!(target instanceof ContainerPart))
        {
            return null;
        }

        ContainerPart owner = (ContainerPart) target;
        Point locationPoint = request.getLocation().getCopy();
        ((GraphicalEditPart) owner.getRoot().getContents()).getFigure().translateToRelative(locationPoint);

        BoundsHelper helper = owner.getBoundsHelper();
        // Drops outside the helper's area give a null command, so cloning is refused there.
        if (!helper.containsPoint(locationPoint))
        {
            return null;
        }

        ContainerModel2 model = owner.getContainerModel();
        // The section may be null; createHelper and the locator receive it as is.
        EditPart section = getEditPartFromRequest(request);
        SelectionSync selection = RequestUtils.selectionSupport.getSelection(request);
        var policy = createHelper(section);
        var command = policy.createRequestHandler(owner, selection);

        var locator = policy.createLocator(section, request);
        // The delegate fills the command in place; the same instance is returned below.
        new ModelCommandDelegate(this, command).applyToModel(request, section, locator, model);

        // Set label
        var parts = request.getEditParts();
        // Only multi-part clones get the plural label; a single part keeps the command's existing
        // label.
        if (parts.size() > 1)
        {
            command.setLabel(EditorMessages.FretboardContainerEditPolicy_cloneItemsCommandLabel);
        }

        return command;
    }

    /**
     * Collects associations within the request.
     *
     * @param request Request to inspect
     * @return Set of associated parts
     */
    private static Set<AutoexposeSource> collectTargetParts(GroupRequest request)
    {
        // Collecting into a Set removes duplicates, such as one part that is the end of several
        // dragged connections.
        return ((List<?>) request.getEditParts()).stream()
                .filter(EditPart.class::isInstance)
                .map(EditPart.class::cast)
                .flatMap(it -> collectParts(it).stream())
                .collect(Collectors.toSet());
    }

    /**
     * Collects associations from a vertex element. If the element is a connection, the connection's ends are returned,
     * otherwise the element itself is returned.
     *
     * @param part Vertex element to process
     * @return List of associations
     */
    private static List<AutoexposeSource> collectParts(EditPart part)
    {
        // AutoexposeSource is tested first, so a part that is also a ConnectionEditPart2 returns
        // itself rather than its ends.
        if (part instanceof AutoexposeSource)
            return Collections.singletonList((AutoexposeSource) part);

        if (part instanceof ConnectionEditPart2)
        {
            var connection = (ConnectionEditPart2) part;
            return collectConnectionEnds(connection);
        }

        return Collections.emptyList();
    }

    /**
     * Gets source and target associations from a connection.
     *
     * @param connection Connection to query
     * @return Connection ends
     */
    private static List<AutoexposeSource> collectConnectionEnds(ConnectionEditPart2 connection)
    {
        // The source is added before the target, and missing or non-AutoexposeSource ends are
        // skipped, so the list holds zero to two entries.
        List<AutoexposeSource> ends = new ArrayList<>();
        addIfPart(ends, connection.getSource());
        addIfPart(ends, connection.getTarget());
        return ends;
    }

    /**
     * Gets an association from an edit part
     *
     * @param list
     *        List to add the association to
     * @param part
     *        Part to query
     */
    private static void addIfPart(List<AutoexposeSource> list, EditPart part)
    {
        Optional.ofNullable(part)
                .filter(AutoexposeSource.class::isInstance)
                .map(AutoexposeSource.class::cast)
                .ifPresent(list::add);
    }

    /**
     * Finds a connection end in a request
     *
     * @param request Request to inspect
     * @return A connection end, or null
     */
    private EditPart findConnectionPart(GroupRequest request)
    {
        // Returns the first end of the first connection in the request, or null when no dragged
        // connection has a usable end.
        return ((List<?>) request.getEditParts()).stream()
                .filter(ConnectionEditPart2.class::isInstance)
                .map(ConnectionEditPart2.class::cast)
                .flatMap(it -> collectConnectionEnds(it).stream())
                .findFirst()
                .orElse(null);
    }

    /* 
         * @see org.eclipse.gef.editpolicies.ContainerEditPolicy#getAddCommand
         */
    @Override
    protected Command getAddCommand(GroupRequest request)
    {
        // Non-container hosts give a null command, so the add is refused.
        if (!(getHost() instanceof ContainerPart))
        {
            return null;
        }

        // orElse evaluates findConnectionPart in every case, even when the request already names
        // an edit part.
        EditPart section = Optional.ofNullable(getEditPartFromRequest(request))
                .orElse(findConnectionPart(request));

        Set<AutoexposeSource> parts = collectTargetParts(request);
        // With no parts to add, the request gets a null command.
        if (parts == null || parts.isEmpty())
        {
            return null;
        }

        // The selection read from the request is passed to the delegate along with the command.
        SelectionSync oldSelection = RequestUtils.selectionSupport.getSelection(request);

        AddPartsCommand command = new AddPartsCommand();
        var policy = createHelper(section);
        var locator = policy.createLocator(section, request);
        new CompoundCommandDelegate(this, command, oldSelection).applyToModel(request, parts, section, locator, getEditorModel());

        return command;
    }

    /**
     * Creates a bounds policy helper for a section of the diagram
     *
     * @param part Part to create policy for
     * @return AbstractBoundsEditPolicy instance
     */
    static AbstractBoundsEditPolicy createHelperFor(FretboardContainerEditPolicy policy, EditPart part)
    {
        // Static entry point that lets other code in the package reach the private createHelper of
        // a given policy.
        return policy.createHelper(part);
    }

    private AbstractBoundsEditPolicy createHelper(EditPart part)
    {
        // BasePolicy.chooseAdapter picks between the node adapter and the box adapter based on the
        // part; both are bound to this policy.
        return BasePolicy.chooseAdapter(new NodePolicyAdapter(this), new BoxPolicyAdapter(this), part);
    }

    /* 
         * @see org.eclipse.gef.editpolicies.AbstractEditPolicy#getTargetEditPart(org.eclipse.gef.Request)
         */
    @Override
    public final EditPart getTargetEditPart(Request request)
    {
        // Bounds-changing requests resolve their target through RequestUtils.targetSupport instead
        // of the inherited lookup.
        if (request instanceof ChangeBoundsRequest)
            return RequestUtils.targetSupport.find(request);
        return super.getTargetEditPart(request);
    }

    /**
     * Gets the edit part associated with a request.
     *
     * @param request Request to inspect
     * @return Matching edit part or null
     */
    public static final EditPart getEditPartFromRequest(Request request)
    {
        return RequestUtils.editPartSupport.find(request);
    }

    private ContainerModel2 getEditorModel()
    {
        // The cast assumes the host is a ContainerPart; getAddCommand checks this first, but the
        // box branch of getCreateCommand does not.
        var part = (ContainerPart) getHost();
        return part.getContainerModel();
    }

    private int countModelItems()
    {
        // Counts the fretboard's slots; the box branch uses this count both for canPlace and as
        // the new index.
        return getEditorModel().getFretboard().getSlots().size();
    }

    /**
     * Rethrows an exception unchanged, without wrapping checked exceptions.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // The unchecked cast is erased at run time, so the original throwable propagates
        // unchanged. Callers let T be inferred as an unchecked type, which means they need no
        // throws clause.
        throw (T) thrown;
    }
}

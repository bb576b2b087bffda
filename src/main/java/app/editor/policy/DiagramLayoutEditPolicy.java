/*
 * Turns drag, clone, create and alignment requests on a diagram container into model commands. A
 * move between containers runs getAddCommand, then computeLocations, then toLayoutCoordinates and
 * transformGeometry, giving a map of elements to layout-relative points that MoveElementsCommand
 * receives. Constraint changes pick a command by the kind of child edit part, while clone builds a
 * CloneCommand and attaches guide targets read from request extended data, whose keys come from
 * decodeString. decodeString lazily fills decodedStrings from the encodedStrings table built once
 * in the static initializer. Image, container and branch creation is handled here; other creation
 * and size-on-drop feedback go to the dropFeedbackPolicy adapter, and alignment of container parts
 * runs getConstraintFor, computeAlignedRectangle and applyAlignment.
 */
package app.editor.policy;

import app.editor.actions.AlignmentUtil;
import app.editor.commands.CloneCommand;
import app.editor.commands.ConstrainedNodeCommand;
import app.editor.diagram.commands.CreateBranchCommand;
import app.editor.commands.CreateElementCommand2;
import app.editor.commands.ImageDropCommand;
import app.editor.commands.NodeBoundsCommand;
import app.editor.commands.ResizeNodeCommand;
import app.editor.commands.SelectionSync;
import app.editor.commands.connection.FixedSizeConstraintCommand;
import app.editor.commands.marker.MoveElementsCommand;
import app.editor.connection.Activatable;
import app.editor.connection.Anchorable;
import app.editor.connection.BaseEditPart2;
import app.core.editor.connection.ConnectionFigure;
import app.editor.connection.ConnectionPartMarker;
import app.editor.connection.ContainerPart;
import app.editor.diagram.connection.GroupEditPart;
import app.editor.connection.SimpleNestedDragTracker;
import app.chart.label.ShadowFigure;
import app.chart.label.TranslucentConnection;
import app.editor.model.ArrowModel;
import app.core.model.Branch;
import app.editor.model.ChildListModel;
import app.editor.model.ContainerModel;
import app.model.EditableElement;
import app.model.GuideModel;
import app.plugin.model.ImageElement;
import app.editor.model.ResizableElement;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PrecisionRectangle;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.draw2d.geometry.Translatable;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.UnexecutableCommand;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.gef.editpolicies.XYLayoutEditPolicy;
import org.eclipse.gef.handles.HandleBounds;
import org.eclipse.gef.requests.AlignmentRequest;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.gef.rulers.RulerProvider;

/**
 * Layout edit policy for the diagram canvas.
 *
 * <p>Creation requests not handled here are delegated to a {@link FeedbackAdapter}.</p>
 */
public class DiagramLayoutEditPolicy extends XYLayoutEditPolicy {

    /** Policy handling feedback and command creation for dropped / created items. */
    private final FeedbackAdapter dropFeedbackPolicy = new ContainerFeedbackAdapter(this);

    /**
     * Returns a MoveElementsCommand only when the host and the dragged parts' parent are both
     * Anchorable, every part is a ConnectionPartMarker and every EditPart model is an
     * EditableElement. A single non-editable model makes the whole request unexecutable, so no
     * subset of the parts is ever moved. Every other case, including any non-ChangeBoundsRequest,
     * falls back to XYLayoutEditPolicy's add handling.
     */
    @Override
    protected Command getAddCommand(Request request) {
        if (request instanceof ChangeBoundsRequest) {
            final ChangeBoundsRequest cbr = (ChangeBoundsRequest) request;

            // Entries that are not EditParts are filtered out before the model test, so on their
            // own they never mark the request invalid here.
            boolean anyInvalid = ((List<?>) cbr.getEditParts()).stream()
                    .filter(item -> item instanceof EditPart)
                    .map(item -> (EditPart) item)
                    .map(EditPart::getModel)
                    .anyMatch(m -> !(m instanceof EditableElement));
            if (anyInvalid) return UnexecutableCommand.INSTANCE;

            final Anchorable targetModel = getContainerHost();
            // The source container is taken from the parent of the first dragged part only, so
            // parts in the same request are moved as though they all came from that container.
            final Anchorable sourceModel = getParentContainer(cbr);
            // An empty part list would pass allMatch, but getParentContainer returns null for it,
            // so the move branch is skipped and the request goes to the superclass.
            if (sourceModel != null && targetModel != null && ((List<?>) cbr.getEditParts()).stream().allMatch(ConnectionPartMarker.class::isInstance)) {
                final ShadowFigure fig = targetModel.getShadowFigure();
                // Positions are measured against the target container's figure, so each element
                // keeps the spot where it was dropped, relative to its new container.
                final Map<EditableElement, Point> positions = computeLocations(cbr, fig);
                final SelectionSync selection = CommandRegistry.selectionRegistry.selectionFor(request);
                ChildListModel src = sourceModel.getChildListModel();
                final ChildListModel dst = targetModel.getChildListModel();
                return new MoveElementsCommand(src, dst, positions)
                        .withSelection(selection);
            }
        }
        return super.getAddCommand(request);
    }

    /**
     * Computes new layout-relative positions for elements being transferred between containers.
     */
    private Map<EditableElement, Point> computeLocations(ChangeBoundsRequest cbr, ShadowFigure target) {
        // Builds the map from each dragged element's model to its new top-left point. The
        // unchecked ConnectionPartMarker cast depends on getAddCommand having already confirmed
        // that every part is one. Two parts with equal models would overwrite each other's entry
        // in the HashMap.
        Map<EditableElement, Point> locs = new HashMap<>();
        for (Object obj : cbr.getEditParts()) {
            final ConnectionPartMarker cpr = (ConnectionPartMarker) obj;
            final GraphicalEditPart editPart = ((GraphicalEditPart) cpr);
            final IFigure figure = editPart.getFigure();
            // For translucent connection figures the connection's start point is moved instead of
            // its bounds, so the stored location is where the connection begins.
            if ((figure instanceof TranslucentConnection)) {
                final TranslucentConnection conn = (TranslucentConnection) figure;
                Translatable start = toLayoutCoordinates(target, figure, cbr, conn.getStart());
                locs.put((EditableElement) (cpr.getModel()), (Point) start);
                continue;
            }
            // A PrecisionRectangle built from the bounds keeps fractional values through the
            // translations below and leaves the figure's own bounds unchanged.
            final Translatable geom = new PrecisionRectangle(figure.getBounds());
            final Rectangle rect = (Rectangle) toLayoutCoordinates(target, figure, cbr, geom);
            locs.put((EditableElement) (cpr.getModel()), rect.getLocation());
        }
        return locs;
    }

    /**
     * Converts geometry in four steps: figure coordinates to absolute, then the drag's move or
     * resize, then the target figure's translation, then an offset to the target's client area.
     * For example, a point at absolute (100,50) with move delta (20,10) becomes (120,60). If the
     * target's client area then starts at (40,30), the result is (80,30).
     */
    private Translatable toLayoutCoordinates(ShadowFigure target,
                                             IFigure figure, ChangeBoundsRequest cbr, Translatable geometry) {
        figure.translateToAbsolute(geometry);
        geometry = transformGeometry(cbr, geometry);
        target.translateMaybeRestoring(geometry, false);
        // The client-area location is negated, so adding it subtracts the inset and makes the
        // result relative to the inside of the target.
        final Point parentLocation = target.getClientArea().getLocation().getNegated();
        geometry.performTranslate(parentLocation.x, parentLocation.y);
        return geometry;
    }

    /**
     * Rectangles get both the move and the resize through getTransformedRectangle, points get only
     * the move delta, and any other Translatable is returned unchanged.
     */
    private static Translatable transformGeometry(ChangeBoundsRequest cbr, Translatable geometry) {
        if (geometry instanceof Rectangle) {
            geometry = cbr.getTransformedRectangle((Rectangle) geometry);
        } else if (geometry instanceof Point) {
            geometry = ((Point) geometry).getTranslated(cbr.getMoveDelta());
        }
        return geometry;
    }

    /**
     * The kinds are tested in order and the first match wins. A part that is both a ContainerPart
     * and a BaseEditPart2 gets a ResizeNodeCommand on its container model. The ContainerPart and
     * ConnectionFigure branches do not test the constraint type before using it. Children matching
     * none of the kinds go to the superclass.
     */
    @Override
    protected Command createChangeConstraintCommand(ChangeBoundsRequest request, EditPart child, Object constraint) {
        if (child instanceof ContainerPart) {
            return new ResizeNodeCommand((ResizableElement) ((ContainerPart) child).getContainerModel(), request, (Rectangle) constraint);
        } else if (child instanceof BaseEditPart2 && constraint instanceof Rectangle) {
            return new ConstrainedNodeCommand(((BaseEditPart2) child).getEditModel(), request, (Rectangle) constraint);
        } else if (child instanceof Activatable && constraint instanceof Rectangle) {
            return new NodeBoundsCommand((Branch) (((Activatable) child).getBranchModel()), request, (Rectangle) constraint);
        } else if (child instanceof ConnectionFigure) {
            return new FixedSizeConstraintCommand((ArrowModel) (child.getModel()), request);
        }
        return super.createChangeConstraintCommand(request, child, constraint);
    }

    /**
     * This two-argument form returns null, so any path that reaches it yields no command. The
     * request-aware overload above is where commands are made.
     */
    @Override
    protected Command createChangeConstraintCommand(EditPart child, Object constraint) {
        return null;
    }

    /**
     * Returns null and cancels the whole clone when the host is not Anchorable, when any part is
     * not an AbstractGraphicalEditPart, or when any model is not an EditableElement. Arrow models
     * get a rectangle at the drag point sized by the request's size delta. Every other model gets
     * the layout constraint computed for its edit part.
     */
    @Override
    protected Command getCloneCommand(ChangeBoundsRequest request) {
        final Anchorable host = getContainerHost();
        if (host == null) return null;
        CloneCommand command = new CloneCommand(host);
        for (final Iterator<?> iterator = request.getEditParts().iterator(); iterator.hasNext(); ) {
            final Object obj = iterator.next();
            if ((!(obj instanceof AbstractGraphicalEditPart))) return null;
            final AbstractGraphicalEditPart editPart = (AbstractGraphicalEditPart) obj;
            if (!(editPart.getModel() instanceof EditableElement)) return null;
            final EditableElement model = ((EditableElement) (editPart.getModel()));
            // The point is read from the request on each pass through the loop, so every arrow in
            // one clone gets the same origin.
            final Point origin = SimpleNestedDragTracker.pointOf(request);
            final Rectangle boundaries = model instanceof ArrowModel ?
                    new Rectangle(origin, request.getSizeDelta()) :
                    (Rectangle) getConstraintFor(request, editPart);
            command.addPart(model, boundaries);
        }
        // When a horizontal guide id is present, the matching distance entry is unboxed with
        // intValue, so that entry must be present as well. The clone is then tied to the guide
        // found in the ruler provider.
        final Integer horizontalGuideId = (Integer) request.getExtendedData().get(decodeString(2467, -31073));
        if (horizontalGuideId != null) {
            final int originalDistance = ((Integer) request.getExtendedData().get(decodeString(2468, 13326))).intValue();
            final GuideModel guide = findGuide(horizontalGuideId, true);
            command.setTarget(guide, originalDistance, true);
        }

        // Same pattern for the vertical guide, with a separate pair of extended-data keys and
        // false passed as the orientation flag.
        final Integer verticalGuideId = (Integer) request.getExtendedData().get(decodeString(2469, -24591));
        if (verticalGuideId != null) {
            final int originalDistance = ((Integer) request.getExtendedData().get(decodeString(2464, 21602))).intValue();
            final GuideModel guide = findGuide(verticalGuideId, false);
            command.setTarget(guide, originalDistance, false);
        }
        return command;
    }

    /**
     * The flag selects one of two viewer property keys. The RulerProvider stored under that key
     * resolves the id to a guide, and the result is cast to GuideModel.
     */
    protected GuideModel findGuide(int id, boolean x) {
        final EditPartViewer viewer = getHost().getViewer();
        final RulerProvider provider = (RulerProvider) viewer.getProperty(x ? decodeString(2466, -22902) : decodeString(2470, -17323));
        return (GuideModel) provider.getGuideAt(id);
    }

    /**
     * Checks run in order. An ImageElement type is handled here only when the extended data holds
     * an entry under the first key, and the image paths are read from a second key. Container and
     * branch types are matched with isAssignableFrom, so subclasses count as well. All three
     * branches place the new item into the host's model as a ChildListModel, at the rectangle
     * given by getConstraintFor.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected Command getCreateCommand(CreateRequest request) {
        final Class<? extends Object> newType = (Class<? extends Object>) request.getNewObjectType();
        if (newType == ImageElement.class && request.getExtendedData() != null && request.getExtendedData().get(decodeString(2471, 17200)) != null) {
            final String[] paths = (String[]) request.getExtendedData().get(decodeString(2465, -32521));
            return new ImageDropCommand((ChildListModel) getHost().getModel(), (Rectangle) getConstraintFor(request), paths);
        } else if (ContainerModel.class.isAssignableFrom(newType)) {
            return new CreateElementCommand2((ContainerModel) request.getNewObject(), (ChildListModel) getHost().getModel(), (Rectangle) getConstraintFor(request));
        } else if (Branch.class.isAssignableFrom(newType)) {
            return new CreateBranchCommand((EditableElement) request.getNewObject(), (ChildListModel) getHost().getModel(), (Rectangle) getConstraintFor(request));

            // Delegate all other create requests to the FeedbackAdapter
        } else return dropFeedbackPolicy.createCommand(request);
    }

    /**
     * The adapter gets the first chance at showing size feedback, and GEF's default is used only
     * when the adapter reports that it does not handle the request.
     */
    @Override
    protected void showSizeOnDropFeedback(CreateRequest request) {
        if (!dropFeedbackPolicy.handlesSizeFeedback(request))
            super.showSizeOnDropFeedback(request);
    }

    /**
     * The adapter's figure is used when it supplies one. A null result falls back to GEF's default
     * size-on-drop figure.
     */
    @Override
    protected IFigure createSizeOnDropFeedback(CreateRequest request) {
        IFigure sizeFeedback = dropFeedbackPolicy.createSizeFeedback(request);
        return Optional.ofNullable(sizeFeedback)
                .orElseGet(() -> super.createSizeOnDropFeedback(request));
    }

    /*
     * Chooses the edit policy installed on each child EditPart.
     */
    @Override
    protected EditPolicy createChildEditPolicy(EditPart child) {
        // The first match wins: group parts, then connection figures, which get a
        // DragFeedbackPolicy bound to this policy, then Activatable parts, then ContainerParts.
        // Anything else gets a BaseSelectionPolicy.
        if (child instanceof GroupEditPart) return new GroupEditPolicy();
        else if (ConnectionFigure.class.isInstance(child)) {
            final ConnectionFigure connectionEditPart = (ConnectionFigure) child;
            return new DragFeedbackPolicy(this, connectionEditPart);
        } else if (Activatable.class.isInstance(child)) return new ShapeEditPolicy();
        else if (ContainerPart.class.isInstance(child)) return new ChildSelectionPolicy();
        return new BaseSelectionPolicy();
    }

    /**
     * Two custom paths: alignment requests on ContainerParts, and any request on ConnectionFigure
     * parts. Both compute new bounds in absolute coordinates, convert them to layout-relative
     * coordinates and pass them through the three-argument getConstraintFor. All other parts use
     * GEF's computation.
     */
    @Override
    protected Object getConstraintFor(ChangeBoundsRequest request, GraphicalEditPart editPart) {
        Object result = null;
        if (request instanceof AlignmentRequest && editPart instanceof ContainerPart) {
            final AlignmentRequest alignmentRequest = (AlignmentRequest) request;

            IFigure figure = ((ContainerPart) editPart).getHostFigure();
            PrecisionRectangle rect = new PrecisionRectangle(figure.getBounds());
            figure.translateToAbsolute(rect);
            // The host figure must implement HandleBounds, because the handle box is what gets
            // aligned rather than the full bounds.
            final PrecisionRectangle handles = new PrecisionRectangle(((HandleBounds) figure).getHandleBounds());
            final Rectangle newBounds;
            // Handles are translated and aligned only when an alignment reference rectangle
            // exists. Without one, the plain move and resize of the request apply.
            if (AlignmentUtil.rectangleOf(alignmentRequest) != null) {
                figure.translateToAbsolute(handles);
                newBounds = computeAlignedRectangle(alignmentRequest, rect, handles, editPart);
            } else {
                newBounds = request.getTransformedRectangle(rect);
            }
            translateFromAbsoluteToLayoutRelative(newBounds);
            result = getConstraintFor(request, editPart, newBounds);
        } else if (editPart instanceof ConnectionFigure) {
            PrecisionRectangle rect = new PrecisionRectangle(editPart.getFigure().getBounds());
            editPart.getFigure().translateToAbsolute(rect);
            Rectangle newBounds = request.getTransformedRectangle(rect);
            translateFromAbsoluteToLayoutRelative(newBounds);
            result = (Rectangle) getConstraintFor(request, editPart, newBounds);
        } else result = super.getConstraintFor(request, editPart);

        return result;
    }

    /**
     * Works on a copy so that the caller's rectangle is not changed. A PrecisionRectangle copy is
     * aligned against the request's alignment rectangle, which is first wrapped as a
     * PrecisionRectangle when it is not one. Any other rectangle type skips alignment and gets
     * only the request's move and resize. The handles copy is cast to PrecisionRectangle, so
     * callers pass precision handles.
     */
    public Rectangle computeAlignedRectangle(AlignmentRequest request, Rectangle rect, Rectangle handles, GraphicalEditPart ep) {
        final Rectangle rectCopy = rect.getCopy();
        final Rectangle alignRect = request.getAlignmentRectangle();
        if (rectCopy instanceof PrecisionRectangle && alignRect instanceof PrecisionRectangle)
            applyAlignment(request, (PrecisionRectangle) rectCopy, (PrecisionRectangle) handles.getCopy(), (PrecisionRectangle) alignRect, ep);

            else if (rectCopy instanceof PrecisionRectangle)
                applyAlignment(request, (PrecisionRectangle) rectCopy, (PrecisionRectangle) handles.getCopy(), new PrecisionRectangle(alignRect), ep);

        else return request.getTransformedRectangle(rect);
        return rectCopy;
    }

    /**
     * Moves only x or y, and width and height never change. When the part is not the alignment
     * rectangle itself, its handle box is aligned to the reference, with the gap between handle
     * and bounds origin kept. For RIGHT with a reference at x 100 and width 50, a handle width of
     * 30 and a handle x two units past the bounds x, the new x is 100+50-30-2=118, so the handle
     * edge lands at 150. When the part is the alignment rectangle, its full bounds are aligned to
     * the alignment rectangle.
     */
    private void applyAlignment(AlignmentRequest alignmentRequest, PrecisionRectangle rectCopy, PrecisionRectangle handles,
            PrecisionRectangle alignRect, GraphicalEditPart ep) {
        // Alignment reference in absolute coordinates
        final Rectangle reference = AlignmentUtil.rectangleOf(alignmentRequest);
        ((ContainerPart) ep).getHostFigure().translateToAbsolute(reference);
        // Alignment constants other than these six leave rectCopy unchanged.
        switch (alignmentRequest.getAlignment()) {
        case PositionConstants.RIGHT: {
            final double offsetW = handles.preciseX - rectCopy.preciseX;
            if (!alignRect.equals(rectCopy)) { rectCopy.preciseX = reference.x + reference.width - handles.preciseWidth - offsetW; rectCopy.updateInts(); }
            else { rectCopy.preciseX = alignRect.preciseX + alignRect.preciseWidth - rectCopy.preciseWidth; rectCopy.updateInts(); }
        }
        break;
        case PositionConstants.BOTTOM: {
            final double offsetH = handles.preciseY - rectCopy.preciseY;
            if (!alignRect.equals(rectCopy)) { rectCopy.preciseY = reference.y + reference.height - handles.preciseHeight - offsetH; rectCopy.updateInts(); }
            else { rectCopy.preciseY = alignRect.preciseY + alignRect.preciseHeight - rectCopy.preciseHeight; rectCopy.updateInts(); }
        }
        break;
        // Centering example: a reference at x 100 and width 60 has its center at 130. A handle
        // width of 20 and an offset of 2 give an x of 130-10-2=118, which puts the handle's center
        // on 130.
        case PositionConstants.CENTER: {
            final double offsetW = handles.preciseX - rectCopy.preciseX;
            if (!alignRect.equals(rectCopy)) { rectCopy.preciseX = reference.x + reference.width / 2.0 - handles.preciseWidth / 2 - offsetW; rectCopy.updateInts(); }
            else { rectCopy.preciseX = alignRect.preciseX + alignRect.preciseWidth / 2 - rectCopy.preciseWidth / 2; rectCopy.updateInts(); }
        }
        break;
        case PositionConstants.LEFT: {
            final double offsetW = handles.preciseX - rectCopy.preciseX;
            if (!alignRect.equals(rectCopy)) { rectCopy.preciseX = reference.x - offsetW; rectCopy.updateInts(); }
            else { rectCopy.preciseX = alignRect.preciseX; rectCopy.updateInts(); }
        }
        break;
        case PositionConstants.TOP: {
            final double offsetH = handles.preciseY - rectCopy.preciseY;
            if (!alignRect.equals(rectCopy)) { rectCopy.preciseY = reference.y - offsetH; rectCopy.updateInts(); }
            else { rectCopy.preciseY = alignRect.preciseY; rectCopy.updateInts(); }
        }
        break;
        // Vertical counterpart of CENTER: the handle box's middle is placed on the reference's
        // middle, with the handle-to-bounds offset taken out.
        case PositionConstants.MIDDLE: {
            final double offsetH = handles.preciseY - rectCopy.preciseY;
            if (!alignRect.equals(rectCopy)) { rectCopy.preciseY = reference.y + reference.height / 2.0 - handles.preciseHeight / 2 - offsetH; rectCopy.updateInts(); }
            else { rectCopy.preciseY = alignRect.preciseY + alignRect.preciseHeight / 2 - rectCopy.preciseHeight / 2; rectCopy.updateInts(); }
        }
        break;
        }
    }

    private Anchorable getContainerHost() {
        // Returns null when there is no host or the host is not Anchorable, which disables the
        // move and clone paths.
        return Optional.ofNullable(getHost())
                .filter(it -> Anchorable.class.isInstance(it))
                .map(it -> Anchorable.class.cast(it))
                .orElse(null);
    }

    private Anchorable getParentContainer(ChangeBoundsRequest req) {
        final List<?> parts = req.getEditParts();
        if (parts.isEmpty())
            return null;

        // Returns null for an empty list, for a first entry that is not an EditPart, or for a
        // parent that is not Anchorable.
        return Optional.ofNullable(parts.get(0))
                .filter(o -> (o instanceof EditPart))
                .map(o -> (EditPart) o)
                .map(EditPart::getParent)
                .filter(p -> (p instanceof Anchorable))
                .map(p -> (Anchorable) p)
                .orElse(null);
    }

    /** The constraint of a child at the given layout-relative bounds (a step GEF 3.2 lacks). */
    protected Object getConstraintFor(final ChangeBoundsRequest request, final GraphicalEditPart child, final Rectangle rect) {
        // Ignores the request and the child and builds the constraint from the rectangle alone.
        return getConstraintFor(rect);
    }

    /** Translates from absolute coordinates to coordinates relative to the layout origin. */
    protected void translateFromAbsoluteToLayoutRelative(final Translatable t) {
        // First converts to the layout container's coordinates, then subtracts the layout origin.
        // For example, relative (150,80) with origin (20,10) becomes (130,70).
        getLayoutContainer().translateToRelative(t);
        final Point origin = getLayoutOrigin();
        t.performTranslate(-origin.x, -origin.y);
    }

    // Helpers exposing protected policy operations to collaborators in this package

    static IFigure hostFigureOf(DiagramLayoutEditPolicy policy) {
        // Lets collaborators in this package reach the host figure, which is protected in GEF.
        return policy.getHostFigure();
    }

    static void addFeedbackOf(DiagramLayoutEditPolicy policy, IFigure figure) {
        policy.addFeedback(figure);
    }

    static IFigure sizeOnDropFeedbackOf(DiagramLayoutEditPolicy policy, CreateRequest request) {
        return policy.getSizeOnDropFeedback(request);
    }

    /**
     * Package-level access to the absolute-to-layout conversion, for geometry computed outside
     * this policy.
     */
    static void translateToLayoutRelative(DiagramLayoutEditPolicy policy, Translatable translatable) {
        policy.translateFromAbsoluteToLayoutRelative(translatable);
    }

    static {
        // Fills an 8-slot table of interned strings, each slot starting empty, and allocates a
        // same-sized cache of nulls for decodeString. Each pass reads a chunk whose length comes
        // from the character before it. It XORs each character with keyCode combined with a mask
        // that repeats every seven positions, then stores the result in the next slot. After the
        // first block runs out, the loop restarts on a second block with its own chunk length and
        // key, and it stops when that block ends.
        final String[] table = new String[8];
        java.util.Arrays.fill(table, "");
        int arrayIndex = 0;
        String input = "";
        int inputLength = "".length();
        char chunkLength = '\u0010';
        int inputIndex = -1;
        int keyCode = 55;
        boolean secondPart = false;
        while (inputLength > 0) {
            ++inputIndex;
            final char[] inputChars = input.substring(inputIndex, inputIndex + chunkLength).toCharArray();
            int k = 0;
            do {
                final int mask;
                switch (k % 7) {
                case 0:
                    mask = 123;
                    break;
                case 1:
                    mask = 7;
                    break;
                case 2:
                    mask = 86;
                    break;
                case 3:
                    mask = 78;
                    break;
                case 4:
                    mask = 64;
                    break;
                case 5:
                    mask = 5;
                    break;
                default:
                    mask = 65;
                    break;
                }
                // The mask cycles through seven values by position, and the character becomes its
                // XOR with keyCode combined with that mask.
                inputChars[k] = (char) (inputChars[k] ^ (keyCode ^ mask));
                ++k;
            } while (k < inputChars.length);

            table[arrayIndex++] = new String(inputChars).intern();
            inputIndex += chunkLength;
            if (inputIndex < inputLength) {
                // The character right after a chunk gives the length of the next chunk.
                chunkLength = input.charAt(inputIndex);
                continue;
            }
            // Reaching the end of the second block ends the loop. Reaching the end of the first
            // one switches blocks instead.
            if (secondPart) {
                break;
            }
            // Switch to the second packed block
            secondPart = true;
            input = "";
            inputLength = "".length();
            chunkLength = '\u001f';
            inputIndex = -1;
            keyCode = 127;
        }
        // The field declarations at the end carry no initializers, so these assignments are not
        // overwritten later in class initialization.
        encodedStrings = table;
        decodedStrings = new String[8];
    }

    /**
     * XORs decodeNum with 2470 to pick a slot: 2470 picks slot 0 and 2464 picks slot 6. The first
     * call for a slot transforms that slot's entry and caches the result. Later calls return the
     * cached string whatever keyCode they pass, because the cache is keyed by slot alone.
     */
    private static String decodeString(int decodeNum, int keyCode) {
        final int index = (decodeNum ^ 2470) & 0xFFFF;
        if (decodedStrings[index] == null) {
            final char[] array = encodedStrings[index].toCharArray();
            // The seed comes from the low byte of the first character through a fixed 256-way
            // table, and an empty entry uses case 0.
            final int seedXOR = switch ((array.length == 0 ? 0 : array[0]) & 0xFF) {
            case 0 -> 243;
            case 1 -> 111;
            case 2 -> 43;
            case 3 -> 100;
            case 4 -> 251;
            case 5 -> 191;
            case 6 -> 197;
            case 7 -> 217;
            case 8 -> 44;
            case 9 -> 14;
            case 10 -> 33;
            case 11 -> 119;
            case 12 -> 157;
            case 13 -> 145;
            case 14 -> 92;
            case 15 -> 239;
            case 16 -> 88;
            case 17 -> 213;
            case 18 -> 87;
            case 19 -> 143;
            case 20 -> 83;
            case 21 -> 114;
            case 22 -> 49;
            case 23 -> 116;
            case 24 -> 28;
            case 25 -> 47;
            case 26 -> 64;
            case 27 -> 208;
            case 28 -> 3;
            case 29 -> 120;
            case 30 -> 151;
            case 31 -> 194;
            case 32 -> 193;
            case 33 -> 138;
            case 34 -> 54;
            case 35 -> 102;
            case 36 -> 209;
            case 37 -> 203;
            case 38 -> 187;
            case 39 -> 148;
            case 40 -> 68;
            case 41 -> 37;
            case 42 -> 247;
            case 43 -> 221;
            case 44 -> 175;
            case 45 -> 4;
            case 46 -> 215;
            case 47 -> 186;
            case 48 -> 73;
            case 49 -> 124;
            case 50 -> 211;
            case 51 -> 164;
            case 52 -> 161;
            case 53 -> 130;
            case 54 -> 253;
            case 55 -> 122;
            case 56 -> 158;
            case 57 -> 106;
            case 58 -> 21;
            case 59 -> 176;
            case 60 -> 246;
            case 61 -> 76;
            case 62 -> 172;
            case 63 -> 133;
            case 64 -> 198;
            case 65 -> 59;
            case 66 -> 40;
            case 67 -> 20;
            case 68 -> 91;
            case 69 -> 79;
            case 70 -> 15;
            case 71 -> 38;
            case 72 -> 22;
            case 73 -> 179;
            case 74 -> 220;
            case 75 -> 67;
            case 76 -> 199;
            case 77 -> 228;
            case 78 -> 185;
            case 79 -> 55;
            case 80 -> 117;
            case 81 -> 146;
            case 82 -> 72;
            case 83 -> 162;
            case 84 -> 17;
            case 85 -> 137;
            case 86 -> 32;
            case 87 -> 126;
            case 88 -> 103;
            case 89 -> 231;
            case 90 -> 23;
            case 91 -> 195;
            case 92 -> 206;
            case 93 -> 78;
            case 94 -> 66;
            case 95 -> 248;
            case 96 -> 150;
            case 97 -> 77;
            case 98 -> 153;
            case 99 -> 84;
            case 100 -> 204;
            case 101 -> 58;
            case 102 -> 250;
            case 103 -> 65;
            case 104 -> 13;
            case 105 -> 115;
            case 106 -> 42;
            case 107 -> 238;
            case 108 -> 234;
            case 109 -> 45;
            case 110 -> 25;
            case 111 -> 75;
            case 112 -> 51;
            case 113 -> 104;
            case 114 -> 174;
            case 115 -> 8;
            case 116 -> 113;
            case 117 -> 210;
            case 118 -> 218;
            case 119 -> 156;
            case 120 -> 46;
            case 121 -> 26;
            case 122 -> 237;
            case 123 -> 134;
            case 124 -> 108;
            case 125 -> 30;
            case 126 -> 222;
            case 127 -> 81;
            case 128 -> 129;
            case 129 -> 110;
            case 130 -> 121;
            case 131 -> 9;
            case 132 -> 219;
            case 133 -> 201;
            case 134 -> 71;
            case 135 -> 184;
            case 136 -> 24;
            case 137 -> 16;
            case 138 -> 177;
            case 139 -> 105;
            case 140 -> 57;
            case 141 -> 48;
            case 142 -> 112;
            case 143 -> 182;
            case 144 -> 93;
            case 145 -> 123;
            case 146 -> 200;
            case 147 -> 53;
            case 148 -> 34;
            case 149 -> 142;
            case 150 -> 1;
            case 151 -> 192;
            case 152 -> 99;
            case 153 -> 170;
            case 154 -> 205;
            case 155 -> 131;
            case 156 -> 242;
            case 157 -> 7;
            case 158 -> 227;
            case 159 -> 125;
            case 160 -> 255;
            case 161 -> 127;
            case 162 -> 214;
            case 163 -> 244;
            case 164 -> 82;
            case 165 -> 224;
            case 166 -> 41;
            case 167 -> 207;
            case 168 -> 144;
            case 169 -> 63;
            case 170 -> 89;
            case 171 -> 95;
            case 172 -> 61;
            case 173 -> 139;
            case 174 -> 230;
            case 175 -> 31;
            case 176 -> 27;
            case 177 -> 163;
            case 178 -> 18;
            case 179 -> 97;
            case 180 -> 60;
            case 181 -> 149;
            case 182 -> 233;
            case 183 -> 35;
            case 184 -> 236;
            case 185 -> 6;
            case 186 -> 183;
            case 187 -> 189;
            case 188 -> 152;
            case 189 -> 94;
            case 190 -> 154;
            case 191 -> 19;
            case 192 -> 140;
            case 193 -> 223;
            case 194 -> 96;
            case 195 -> 10;
            case 196 -> 136;
            case 197 -> 11;
            case 198 -> 80;
            case 199 -> 167;
            case 200 -> 216;
            case 201 -> 2;
            case 202 -> 62;
            case 203 -> 0;
            case 204 -> 180;
            case 205 -> 50;
            case 206 -> 5;
            case 207 -> 252;
            case 208 -> 12;
            case 209 -> 249;
            case 210 -> 232;
            case 211 -> 168;
            case 212 -> 212;
            case 213 -> 155;
            case 214 -> 254;
            case 215 -> 173;
            case 216 -> 52;
            case 217 -> 240;
            case 218 -> 245;
            case 219 -> 171;
            case 220 -> 56;
            case 221 -> 165;
            case 222 -> 181;
            case 223 -> 229;
            case 224 -> 132;
            case 225 -> 109;
            case 226 -> 107;
            case 227 -> 69;
            case 228 -> 128;
            case 229 -> 225;
            case 230 -> 241;
            case 231 -> 90;
            case 232 -> 147;
            case 233 -> 178;
            case 234 -> 85;
            case 235 -> 235;
            case 236 -> 29;
            case 237 -> 160;
            case 238 -> 202;
            case 239 -> 166;
            case 240 -> 36;
            case 241 -> 86;
            case 242 -> 70;
            case 243 -> 74;
            case 244 -> 190;
            case 245 -> 135;
            case 246 -> 141;
            case 247 -> 118;
            case 248 -> 159;
            case 249 -> 188;
            case 250 -> 98;
            case 251 -> 196;
            case 252 -> 39;
            case 253 -> 169;
            case 254 -> 226;
            default -> 101;
            };
            // The even-position key comes from keyCode's low byte and the odd-position key from
            // its second byte, each minus the seed and wrapped into 0 to 255. For example, a low
            // byte of 10 with seed 30 gives -20+256=236. Masking with 0xFFFF keeps only the low 16
            // bits of a negative keyCode.
            int evenKey = (keyCode & 0xFF) - seedXOR;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((keyCode & 0xFFFF) >>> 8) - seedXOR;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions use separate key streams. After each character, that stream's
            // key is rotated right by three bits within a byte and XORed with the character just
            // produced, so each output depends on every earlier output in its stream.
            for (int i = 0; i < array.length; ++i) {
                if (i % 2 == 0) {
                    array[i] = (char) (array[i] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ array[i]) & 0xFF;
                } else {
                    array[i] = (char) (array[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ array[i]) & 0xFF;
                }
            }
            // The result is interned and cached, so the transform runs at most once per slot.
            decodedStrings[index] = new String(array).intern();
        }
        return decodedStrings[index];
    }

    /**
     * Source table, filled once by the static initializer and read only on the first decodeString
     * call for each slot.
     */
    private static String[] encodedStrings;

    /**
     * Cache parallel to encodedStrings, where a slot stays null until decodeString first fills it.
     */
    private static String[] decodedStrings;
}

/*
 * Lays out the children of a GEF diagram container: it turns add, move, clone, create and resize
 * requests into the editor's model commands, and works out layout-relative constraints and
 * alignment positions from absolute figure bounds. For moves, getAddCommand and
 * computeMoveLocations take each part's figure to absolute coordinates, apply the request's move
 * or resize, and convert the result into the host layer's client-relative space. getConstraintFor
 * and the alignment helpers do the same for alignment and connection parts. Create requests and
 * size-on-drop feedback that no case here handles go to a helper object. Extended-data keys and
 * ruler property names come from an encoded string table, built by the static initializer and
 * decoded once per slot by decodeString.
 */
package app.editor.layout;

import app.editor.commands.CommandContext;
import app.editor.commands.ContainerMoveCommand;
import app.editor.commands.CreateCommandWithTags;
import app.editor.commands.CreateGroupCommand;
import app.editor.commands.CreateNodeCommand;
import app.editor.commands.ResizeCommand;
import app.editor.commands.ResizeShapeCommand;
import app.editor.commands.SizeCommand;
import app.editor.commands.dot.MoveCommand;
import app.editor.commands.guides.ChangeGuideCommand;
import app.figure.text.AnchoredFigure;
import app.figure.text.ConnectionLayer;
import app.connection.edit.AbstractNodeEditPart;
import app.connection.edit.ConnectionDragTracker2;
import app.connection.edit.ConnectionNodeRole;
import app.connection.edit.ConnectionPart;
import app.connection.edit.ConnectorEditPart;
import app.connection.edit.DiagramEditPart;
import app.connection.edit.DiagramPart;
import app.connection.edit.DragHelper;
import app.editor.transpose.AlignmentUtil;
import app.model.ConnectionModel3;
import app.model.ContainerModel;
import app.model.ElementModel;
import app.model.GraphModel;
import app.model.GroupModel;
import app.model.GuideModel;
import app.model.LabelModel;
import app.model.NodeModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PrecisionRectangle;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.draw2d.geometry.Translatable;
import org.eclipse.gef.EditPart;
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

public class GuidedLayoutEditPolicy
  extends XYLayoutEditPolicy
{
  /**
   * Handles the create and size-on-drop feedback cases that this policy does not handle itself; it
   * is given this policy at construction.
   */
  private final FeedbackDelegate feedbackHelper = new DropFeedbackHelper(this);
  
  @SuppressWarnings("unchecked")
  @Override
  protected Command getAddCommand(Request generic) {
    // Only bounds-change requests can become a container-to-container move; every other request
    // type goes straight to the inherited handling.
    if (generic instanceof ChangeBoundsRequest) {
      ChangeBoundsRequest request = (ChangeBoundsRequest) generic;
      // Entries that are not EditParts are skipped by this check, but any EditPart whose model is
      // not an ElementModel makes the whole add unexecutable.
      if (request.getEditParts().stream().filter(EditPart.class::isInstance)
          .map(EditPart.class::cast).map(EditPart::getModel)
          .anyMatch(part -> !(part instanceof ElementModel)))
      {
        return UnexecutableCommand.INSTANCE;
      }

      // The host is the destination container and the first part's parent is the source; either is
      // null if it is not a DiagramEditPart.
      final DiagramEditPart child = getHostContainer();
      final DiagramEditPart parent = getParentContainer(request);
      // On an empty part list allMatch would be true, but getParentContainer then returns null, so
      // an empty request still goes to the inherited add command.
      if (parent != null && child != null && ((List<?>) request.getEditParts()).stream().allMatch(ConnectionNodeRole.class::isInstance)) {
        return new MoveCommand((ContainerModel) parent.getTypedModel(),
            (ContainerModel) child.getTypedModel(), computeMoveLocations(
                request, child.getLayer())).withContext((CommandContext) CommandContexts.DEFAULT.resolve(generic));
      }
    }
    // Also reached when the parts are not all ConnectionNodeRole or a container is missing, so
    // mixed selections get the default XY add behaviour.
    return super.getAddCommand(generic);
  }

  /*
   * Converts absolute position/constraints to layout-relative position/constraints
   */
  private Map<ElementModel, Point> computeMoveLocations(ChangeBoundsRequest request,
      ConnectionLayer layer)
  {
    // Keyed by model, so if two parts share one model the later part's location replaces the
    // earlier one.
    Map<ElementModel, Point> locations = new HashMap<>();
    for (Object obj : request.getEditParts()) {
      ConnectionNodeRole part = (ConnectionNodeRole) obj;
      Point location;
      IFigure fig = ((GraphicalEditPart) part).getFigure();
      // Anchored figures are placed by their start point, which moves only by the request's move
      // delta; other figures use their full bounds, so a resize in the same request also changes
      // where they land.
      if (fig instanceof AnchoredFigure) {
        Translatable absoluteStart = ((AnchoredFigure) fig).getStart();
        location = (Point) transformToLayoutSpace(layer, fig, request, absoluteStart);
        locations.put((ElementModel) part.getModel(), location);
      } else {
        // Copies the bounds into a PrecisionRectangle so the figure's own bounds are not changed
        // by the in-place translations that follow.
        Translatable bound = new PrecisionRectangle(fig.getBounds());
        bound = transformToLayoutSpace(layer, fig, request, bound);
        location = ((Rectangle) bound).getLocation();
        locations.put((ElementModel) part.getModel(), location);
      }
    }
    return locations;
  }

  /**
   * The argument is changed in place by translateToAbsolute, but the request transform returns a
   * new object; callers must use the returned value, not the argument they passed in.
   */
  private Translatable transformToLayoutSpace(final ConnectionLayer layer,
      IFigure fig, ChangeBoundsRequest request, Translatable location)
  {
    // Must run first, because the request's move delta and resize are given in absolute
    // coordinates.
    fig.translateToAbsolute(location);
    location = applyRequestTransform(request, location);
    layer.toLayoutCoordinates(location, false); // Convert to layout coordinate space
    // Negating the client-area origin makes the point relative to the container's content: with
    // the client area at (10, 20), an absolute layout point (110, 70) becomes (100, 50).
    Point origin = layer.getClientArea().getLocation().getNegated();
    location.performTranslate(origin.x, origin.y); // Relative location within container
    return location;
  }

  /**
   * Rectangles get both move and resize from the request, points get only the move delta, and any
   * other Translatable is returned unchanged.
   */
  private static Translatable applyRequestTransform(ChangeBoundsRequest request, Translatable location) {
    if (location instanceof Rectangle) {
      location = request.getTransformedRectangle((Rectangle) location);
    } else if (location instanceof Point) {
      location = ((Point) location).getTranslated(request.getMoveDelta());
    }
    return location;
  }
  
  /**
   * The order of the checks matters: a part matching several types gets the first command listed.
   * The DiagramPart and ConnectionPart branches do not check that the constraint is a Rectangle;
   * ConnectionPart ignores the constraint and passes only the request.
   */
  @Override
  protected Command createChangeConstraintCommand(ChangeBoundsRequest request,
      EditPart child, Object constraint)
  {
    if (child instanceof DiagramPart) {
      return new ResizeCommand((GraphModel) ((DiagramPart) child).getTypedModel(),
              request, (Rectangle) constraint);
    } else if (child instanceof AbstractNodeEditPart
        && constraint instanceof Rectangle)
    {
      return new SizeCommand(((AbstractNodeEditPart) child).getTypedModel(), request,
              (Rectangle) constraint);
    } else if (child instanceof DragHelper
        && constraint instanceof Rectangle)
    {
      return new ResizeShapeCommand(
          (NodeModel) ((DragHelper) child).getShapeModel(), request,
          (Rectangle) constraint);
    } else if (child instanceof ConnectionPart) {
      return new ChangeGuideCommand(
          (ConnectionModel3) child.getModel(), request);
    }
    // The inherited three-argument version hands off to the two-argument overload below, which
    // returns null, so any other part gets no constraint command.
    return super.createChangeConstraintCommand(request, child, constraint);
  }

  @Override
  protected Command createChangeConstraintCommand(EditPart child, Object constraint) {
    // Returning null means a constraint change with no request behind it produces no command.
    return null;
  }

  @SuppressWarnings("unchecked")
  @Override
  protected Command getCloneCommand(ChangeBoundsRequest request) {
    // A clone is only built when the host is a diagram container; null tells GEF that the clone is
    // not possible.
    DiagramEditPart container = getHostContainer();
    if (container == null) return null;
    ContainerMoveCommand label = new ContainerMoveCommand(container);
    // All-or-nothing: one part that is not a graphical part with an ElementModel rejects the whole
    // clone by returning null.
    for (Object obj : request.getEditParts()) {
      if (obj instanceof AbstractGraphicalEditPart
          && ((AbstractGraphicalEditPart) obj).getModel() instanceof ElementModel)
      {
        ElementModel part = (ElementModel) ((AbstractGraphicalEditPart) obj)
            .getModel();
        // Computed for every part but used only for connection models, which take the clone
        // location plus the request's size delta as their bounds instead of a layout constraint.
        Point p = ConnectionDragTracker2.getCloneLocation(request);
        Rectangle bounds;
        if (part instanceof ConnectionModel3) {
          bounds = new Rectangle(p, request.getSizeDelta());
        } else {
          bounds = (Rectangle) getConstraintFor(request,
              (GraphicalEditPart) obj);
        }
        label.addPart(part, bounds);
      } else {
        return null;
      }
    }
    
    // Constrained guides
    Integer h = (Integer) request.getExtendedData().get(decodeString(28786, 18098));
    Integer v = (Integer) request.getExtendedData().get(decodeString(28789, 23332));
    // The v position is passed to getRulerGuide with horizontal=true and h with false; the
    // vertical guide is set before the horizontal one.
    if (v != null) {
      int offset = (Integer) request.getExtendedData().get(decodeString(28791, 32301));
      label.setGuide(getRulerGuide(v, true), offset, true);
    }
    if (h != null) {
      int offset = (Integer) request.getExtendedData().get(decodeString(28790, 330));
      label.setGuide(getRulerGuide(h, false), offset, false);
    }
    return label;
  }
  
  /**
   * Holds the eight strings produced by the static initializer, still encoded; slots are addressed
   * by decodeString's index computation.
   */
  private static final String[] encodedStrings;
  
  /**
   * Lazy cache parallel to encodedStrings; a slot stays null until its string is first decoded,
   * and after that the interned result is returned directly.
   */
  private static final String[] decodedStrings;
  
  static {
    // Both blocks together fill eight slots, matching the eight indices that decodeString can
    // reach.
    String[] strings = new String[8];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    // The first chunk's length is fixed here; each later chunk's length is read from the character
    // that follows the previous chunk.
    char chunkLength = 28;
    // Starting at -1 lets the pre-increment in substring step past a length character, so each
    // chunk starts just after its length prefix.
    int offset = -1;
    int key = 46;
    boolean secondBlock = false;
    // Two packed blocks of length-prefixed chunks, each chunk XOR-masked
    while (true) {
      String chunk = packed.substring(++offset, offset + chunkLength);
      char[] chars = chunk.toCharArray();
      int index = 0;
      do {
        int mask;
        // The per-character mask repeats every seven positions and is XORed with the block key, so
        // the same character at positions 0 and 7 of a chunk is unmasked the same way.
        switch (index % 7) {
        case 0: mask = 10; break;
        case 1: mask = 81; break;
        case 2: mask = 7; break;
        case 3: mask = 68; break;
        case 4: mask = 55; break;
        case 5: mask = 19; break;
        default: mask = 119; break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      // After this addition the offset points at the next length character; if it is still inside
      // the block, that character gives the next chunk length.
      if ((offset += chunkLength) < packedLength) {
        chunkLength = packed.charAt(offset);
        continue;
      }
      if (secondBlock) {
        break;
      }
      // When the first block is used up, the loop restarts on the second block with its own key
      // and first-chunk length; the flag makes the loop end after that block.
      packed = "";
      packedLength = packed.length();
      chunkLength = 16;
      offset = -1;
      key = 76;
      secondBlock = true;
    }
    encodedStrings = strings;
    decodedStrings = new String[8];
  }
  
  /**
   * The horizontal flag picks one of two viewer properties, which holds the ruler provider; the
   * guide returned is whatever that provider has at the given position.
   */
  protected GuideModel getRulerGuide(int position, boolean horizontal) {
    RulerProvider provider = (RulerProvider) getHost().getViewer().getProperty(
        horizontal ? decodeString(28784, 9290) : decodeString(28787, -32336));
    return (GuideModel) provider.getGuideAt(position);
  }
  
  @Override
  protected Command getCreateCommand(CreateRequest request) {
    Class<?> type = (Class<?>) request.getNewObjectType();
    
    // A label becomes a tagged create only when the extended data exists and has an entry under
    // the first decoded key; the tags themselves are then read under a second, different key.
    if (type == LabelModel.class && request.getExtendedData() != null
        && request.getExtendedData().get(decodeString(28788, -13686)) != null)
    {
      String[] tags = (String[]) request.getExtendedData().get(decodeString(28785, 32111));
      return new CreateCommandWithTags((ContainerModel) getHost().getModel(),
          (Rectangle) getConstraintFor(request), tags);
    }
    
    // Groups are checked before nodes, so a type assignable to both GroupModel and NodeModel gets
    // a group command.
    if (GroupModel.class.isAssignableFrom(type)) {
      return new CreateGroupCommand((GroupModel) request.getNewObject(),
          (ContainerModel) getHost().getModel(),
          (Rectangle) getConstraintFor(request));
    }
    if (NodeModel.class.isAssignableFrom(type)) {
      return new CreateNodeCommand((ElementModel) request.getNewObject(),
          (ContainerModel) getHost().getModel(),
          (Rectangle) getConstraintFor(request));
    }
    // Types not handled above fall through to the feedback helper, which decides the create
    // command for them.
    return feedbackHelper.getCreateCommand(request);
  }

  @Override
  protected void showSizeOnDropFeedback(CreateRequest request) {
    // The helper returns false when it did not draw feedback, and only then is the default
    // size-on-drop feedback shown.
    if (!feedbackHelper.showSizeOnDropFeedback(request)) {
      super.showSizeOnDropFeedback(request);
    }
  }

  @Override
  protected IFigure createSizeOnDropFeedback(CreateRequest request) {
    // A null from the helper means it supplies no figure, so the inherited feedback figure is
    // created instead.
    return Optional.ofNullable(feedbackHelper.createSizeOnDropFeedback(request))
        .orElseGet(() -> super.createSizeOnDropFeedback(request));
  }

  @Override
  protected EditPolicy createChildEditPolicy(EditPart child) {
    // The first matching check wins, so a part that is both a ConnectorEditPart and a
    // ConnectionPart gets the connector selection policy; parts matching none get the feedback
    // policy.
    if (child instanceof ConnectorEditPart) {
      return new ConnectorSelectionPolicy();
    } else if (ConnectionPart.class.isInstance(child)) {
      return new ContainerLayoutPolicy(this, (ConnectionPart) child);
    } else if (DragHelper.class.isInstance(child)) {
      return new NodeSelectionPolicy();
    } else if (DiagramPart.class.isInstance(child)) {
      return new LabelEditPolicy();
    } else {
      return new FeedbackEditPolicy();
    }
  }

  /**
   * Computes the constraint from the absolute figure bounds for alignment
   * requests on diagram parts and for connection parts; other cases use the
   * default implementation.
   * 
   * @param req ChangeBoundsRequest
   * @param editPart GraphicalEditPart
   * @return Object
   */
  @Override
  protected Object getConstraintFor(ChangeBoundsRequest req, GraphicalEditPart editPart) {
    if (req instanceof AlignmentRequest && editPart instanceof DiagramPart) {
      final AlignmentRequest alignReq = (AlignmentRequest) req;
      // Works on the main figure, not getFigure(), and the cast to HandleBounds below requires
      // that figure to provide handle bounds.
      IFigure figure = ((DiagramPart) editPart).getMainFigure();
      PrecisionRectangle prec = new PrecisionRectangle(figure.getBounds());
      figure.translateToAbsolute(prec);
      // The handle bounds are taken in the figure's own coordinates and converted to absolute only
      // when they are needed for alignment.
      PrecisionRectangle box = new PrecisionRectangle(((HandleBounds) figure).getHandleBounds());
      
      Rectangle result;
      // Without primary bounds there is nothing to align against, so the request's plain move or
      // resize transform is applied.
      if (AlignmentUtil.getPrimaryBounds(alignReq) != null) {
        figure.translateToAbsolute(box);
        result = getAlignedRectangle(alignReq, prec, box, editPart);
      } else {
        result = req.getTransformedRectangle(prec);
      }
      // Both branches end in absolute coordinates, so the result is converted to layout-relative
      // before the inherited rectangle-to-constraint conversion.
      translateFromAbsoluteToLayoutRelative(result);
      return getConstraintFor(req, editPart, result);
    } else if (editPart instanceof ConnectionPart) {
      // Connection parts skip alignment and always use their figure's absolute bounds, transformed
      // by the request.
      PrecisionRectangle rect = new PrecisionRectangle(editPart.getFigure()
          .getBounds());
      editPart.getFigure().translateToAbsolute(rect);
      Rectangle transformed = req.getTransformedRectangle(rect);
      translateFromAbsoluteToLayoutRelative(transformed);
      return (Rectangle) getConstraintFor(req, editPart, transformed);
    }
    return super.getConstraintFor(req, editPart);
  }
  
  public Rectangle getAlignedRectangle(AlignmentRequest src,
      Rectangle originalBounds, Rectangle originalHandles, GraphicalEditPart editPart)
  {
    // Alignment changes only this copy, so the caller's bounds are left as they were.
    Rectangle originalCopy = originalBounds.getCopy();
    Rectangle align = src.getAlignmentRectangle();
    // Only precise rectangles get the handle-aware alignment; getConstraintFor always passes a
    // PrecisionRectangle, so other rectangle types reach the fallback only when called from
    // elsewhere. The handles argument is then cast to a PrecisionRectangle as well.
    if (originalCopy instanceof PrecisionRectangle) {
      if (align instanceof PrecisionRectangle) {
        alignRectangle(src, (PrecisionRectangle) originalCopy,
            (PrecisionRectangle) originalHandles.getCopy(),
            (PrecisionRectangle) align, editPart);
      } else {
        alignRectangle(src, (PrecisionRectangle) originalCopy,
            (PrecisionRectangle) originalHandles.getCopy(),
            new PrecisionRectangle(align), editPart);
      }
      return originalCopy;
    }
    // Fallback: the request's own transform applied to the original bounds.
    return src.getTransformedRectangle(originalBounds);
  }
  
  private void alignRectangle(AlignmentRequest src,
      PrecisionRectangle boundsRect, PrecisionRectangle handlesRect,
      PrecisionRectangle align, GraphicalEditPart ePart)
  {
    // The primary part's bounds are converted to absolute using this part's main figure before
    // being compared.
    Rectangle compareRect = AlignmentUtil.getPrimaryBounds(src);
    ((DiagramPart) ePart).getMainFigure().translateToAbsolute(compareRect);
    // diff is the gap between the handle edge and the figure edge on the aligned axis, so the
    // handles, not the outer bounds, land on the target line.
    double diff;
    // The cases are draw2d position constants: 1 left, 4 right, 8 top, 2 center, 16 middle, 32
    // bottom. Any other value leaves the bounds as they are.
    switch (src.getAlignment()) {
    case 1:
      diff = handlesRect.preciseX() - boundsRect.preciseX();
      // When the alignment rectangle differs from this part's bounds, the handles are aligned to
      // the primary bounds and the method returns. Example: bounds x 100, handles x 104, so diff
      // is 4; with primary x 50 the new x is 46 and the handles sit at 50.
      if (!align.equals(boundsRect)) {
        boundsRect.setPreciseX(compareRect.preciseX() - diff);
        return;
      }
      // Otherwise the outer bounds are aligned directly to the alignment rectangle's left edge.
      boundsRect.setPreciseX(align.preciseX());
      break;
    case 4:
      diff = handlesRect.preciseX() - boundsRect.preciseX();
      if (!align.equals(boundsRect)) {
        // Right edge: with primary x 50 and width 200, handle width 80 and diff 4, x = 50 + 200 -
        // 80 - 4 = 166, so the handles span 170 to 250.
        boundsRect.setPreciseX(compareRect.preciseX()
            + compareRect.preciseWidth() - handlesRect.preciseWidth() - diff);
        return;
      }
      boundsRect.setPreciseX(align.preciseX() + align.preciseWidth()
          - boundsRect.preciseWidth());
      break;
    case 8:
      diff = handlesRect.preciseY() - boundsRect.preciseY();
      if (!align.equals(boundsRect)) {
        boundsRect.setPreciseY(compareRect.preciseY() - diff);
        return;
      }
      boundsRect.setPreciseY(align.preciseY());
      break;
    case 2:
      diff = handlesRect.preciseX() - boundsRect.preciseX();
      if (!align.equals(boundsRect)) {
        // Centre: with the same numbers, x = 50 + 100 - 40 - 4 = 106, so the handles span 110 to
        // 190 around the primary centre at 150.
        boundsRect.setPreciseX(compareRect.preciseX()
            + compareRect.preciseWidth() / 2.0 - handlesRect.preciseWidth() / 2.0
            - diff);
        return;
      }
      boundsRect.setPreciseX(align.preciseX()
          + align.preciseWidth() / 2.0 - boundsRect.preciseWidth() / 2.0);
      break;
    case 16:
      diff = handlesRect.preciseY() - boundsRect.preciseY();
      if (!align.equals(boundsRect)) {
        // Vertical version of the centre case, using heights and the gap between the top of the
        // handles and the top of the bounds.
        boundsRect.setPreciseY(compareRect.preciseY()
            + compareRect.preciseHeight() / 2.0 - handlesRect.preciseHeight()
            / 2.0 - diff);
        return;
      }
      boundsRect.setPreciseY(align.preciseY()
          + align.preciseHeight() / 2.0 - boundsRect.preciseHeight() / 2.0);
      break;
    case 32:
      diff = handlesRect.preciseY() - boundsRect.preciseY();
      if (!align.equals(boundsRect)) {
        boundsRect.setPreciseY(compareRect.preciseY()
            + compareRect.preciseHeight() - handlesRect.preciseHeight() - diff);
        return;
      }
      boundsRect.setPreciseY(align.preciseY() + align.preciseHeight() 
          - boundsRect.preciseHeight());
    }
  }

  /**
   * Null when there is no host or the host is not a diagram container; callers use null to mean
   * that their special case does not apply.
   */
  private DiagramEditPart getHostContainer() {
    return (DiagramEditPart) Optional.ofNullable(getHost()).filter(DiagramEditPart.class::isInstance)
        .map(DiagramEditPart.class::cast).orElse(null);
  }

  /**
   * Only the first part's parent is taken as the source container, on the assumption that all
   * parts being moved share that parent.
   */
  private DiagramEditPart getParentContainer(ChangeBoundsRequest request) {
    List<?> editParts = request.getEditParts();
    if (editParts.isEmpty()) {
      return null;
    } else {
      return (DiagramEditPart) Optional.ofNullable(editParts.get(0)).filter(EditPart.class::isInstance)
          .map(EditPart.class::cast).map(EditPart::getParent).filter(DiagramEditPart.class::isInstance)
          .map(DiagramEditPart.class::cast).orElse(null);
    }
  }

  // Static access to inherited protected members for helpers in this package
  static IFigure hostFigureOf(GuidedLayoutEditPolicy policy) {
    return policy.getHostFigure();
  }

  static void addFeedbackTo(GuidedLayoutEditPolicy policy, IFigure figure) {
    policy.addFeedback(figure);
  }

  static IFigure sizeOnDropFeedbackOf(GuidedLayoutEditPolicy policy, CreateRequest request) {
    return policy.getSizeOnDropFeedback(request);
  }

  /**
   * Converts the given value in place from absolute to host-layout-relative coordinates.
   */
  static void translateToLayoutRelative(GuidedLayoutEditPolicy policy, Translatable translatable) {
    policy.translateFromAbsoluteToLayoutRelative(translatable);
  }

  /**
   * Decodes one slot the first time it is asked for and caches the result. The id is XORed with a
   * fixed value to get the slot, and the eight ids used in this class map to slots 0 to 7, one
   * each; for example 28789 gives slot 0 and 28786 gives slot 7.
   */
  private static String decodeString(int id, int seed) {
    int index = (id ^ 0x7075) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int shift;
      // The first encoded character picks a shift from a fixed 256-entry table; that shift is then
      // taken off both bytes of the seed.
      switch (chars[0] & 0xff) {
      case 0: shift = 54; break;
      case 1: shift = 228; break;
      case 2: shift = 3; break;
      case 3: shift = 223; break;
      case 4: shift = 6; break;
      case 5: shift = 26; break;
      case 6: shift = 154; break;
      case 7: shift = 169; break;
      case 8: shift = 210; break;
      case 9: shift = 10; break;
      case 10: shift = 212; break;
      case 11: shift = 213; break;
      case 12: shift = 237; break;
      case 13: shift = 20; break;
      case 14: shift = 37; break;
      case 15: shift = 73; break;
      case 16: shift = 47; break;
      case 17: shift = 65; break;
      case 18: shift = 142; break;
      case 19: shift = 227; break;
      case 20: shift = 85; break;
      case 21: shift = 253; break;
      case 22: shift = 175; break;
      case 23: shift = 247; break;
      case 24: shift = 14; break;
      case 25: shift = 18; break;
      case 26: shift = 75; break;
      case 27: shift = 62; break;
      case 28: shift = 78; break;
      case 29: shift = 249; break;
      case 30: shift = 27; break;
      case 31: shift = 128; break;
      case 32: shift = 69; break;
      case 33: shift = 124; break;
      case 34: shift = 34; break;
      case 35: shift = 125; break;
      case 36: shift = 97; break;
      case 37: shift = 221; break;
      case 38: shift = 184; break;
      case 39: shift = 230; break;
      case 40: shift = 105; break;
      case 41: shift = 113; break;
      case 42: shift = 21; break;
      case 43: shift = 35; break;
      case 44: shift = 246; break;
      case 45: shift = 92; break;
      case 46: shift = 152; break;
      case 47: shift = 245; break;
      case 48: shift = 38; break;
      case 49: shift = 148; break;
      case 50: shift = 55; break;
      case 51: shift = 59; break;
      case 52: shift = 132; break;
      case 53: shift = 19; break;
      case 54: shift = 107; break;
      case 55: shift = 192; break;
      case 56: shift = 126; break;
      case 57: shift = 199; break;
      case 58: shift = 119; break;
      case 59: shift = 205; break;
      case 60: shift = 76; break;
      case 61: shift = 50; break;
      case 62: shift = 60; break;
      case 63: shift = 207; break;
      case 64: shift = 7; break;
      case 65: shift = 64; break;
      case 66: shift = 195; break;
      case 67: shift = 22; break;
      case 68: shift = 215; break;
      case 69: shift = 150; break;
      case 70: shift = 58; break;
      case 71: shift = 8; break;
      case 72: shift = 144; break;
      case 73: shift = 88; break;
      case 74: shift = 12; break;
      case 75: shift = 89; break;
      case 76: shift = 197; break;
      case 77: shift = 163; break;
      case 78: shift = 17; break;
      case 79: shift = 41; break;
      case 80: shift = 45; break;
      case 81: shift = 166; break;
      case 82: shift = 121; break;
      case 83: shift = 220; break;
      case 84: shift = 189; break;
      case 85: shift = 101; break;
      case 86: shift = 239; break;
      case 87: shift = 174; break;
      case 88: shift = 2; break;
      case 89: shift = 46; break;
      case 90: shift = 218; break;
      case 91: shift = 236; break;
      case 92: shift = 133; break;
      case 93: shift = 53; break;
      case 94: shift = 168; break;
      case 95: shift = 1; break;
      case 96: shift = 94; break;
      case 97: shift = 216; break;
      case 98: shift = 44; break;
      case 99: shift = 157; break;
      case 100: shift = 43; break;
      case 101: shift = 188; break;
      case 102: shift = 106; break;
      case 103: shift = 141; break;
      case 104: shift = 179; break;
      case 105: shift = 231; break;
      case 106: shift = 79; break;
      case 107: shift = 36; break;
      case 108: shift = 204; break;
      case 109: shift = 30; break;
      case 110: shift = 77; break;
      case 111: shift = 214; break;
      case 112: shift = 116; break;
      case 113: shift = 90; break;
      case 114: shift = 161; break;
      case 115: shift = 114; break;
      case 116: shift = 159; break;
      case 117: shift = 118; break;
      case 118: shift = 136; break;
      case 119: shift = 99; break;
      case 120: shift = 117; break;
      case 121: shift = 63; break;
      case 122: shift = 211; break;
      case 123: shift = 238; break;
      case 124: shift = 244; break;
      case 125: shift = 52; break;
      case 126: shift = 196; break;
      case 127: shift = 31; break;
      case 128: shift = 72; break;
      case 129: shift = 16; break;
      case 130: shift = 155; break;
      case 131: shift = 56; break;
      case 132: shift = 120; break;
      case 133: shift = 209; break;
      case 134: shift = 201; break;
      case 135: shift = 23; break;
      case 136: shift = 111; break;
      case 137: shift = 137; break;
      case 138: shift = 224; break;
      case 139: shift = 153; break;
      case 140: shift = 110; break;
      case 141: shift = 80; break;
      case 142: shift = 93; break;
      case 143: shift = 165; break;
      case 144: shift = 91; break;
      case 145: shift = 98; break;
      case 146: shift = 232; break;
      case 147: shift = 86; break;
      case 148: shift = 131; break;
      case 149: shift = 28; break;
      case 150: shift = 252; break;
      case 151: shift = 167; break;
      case 152: shift = 146; break;
      case 153: shift = 40; break;
      case 154: shift = 206; break;
      case 155: shift = 156; break;
      case 156: shift = 42; break;
      case 157: shift = 123; break;
      case 158: shift = 9; break;
      case 159: shift = 208; break;
      case 160: shift = 33; break;
      case 161: shift = 104; break;
      case 162: shift = 82; break;
      case 163: shift = 190; break;
      case 164: shift = 225; break;
      case 165: shift = 149; break;
      case 166: shift = 180; break;
      case 167: shift = 219; break;
      case 168: shift = 183; break;
      case 169: shift = 187; break;
      case 170: shift = 15; break;
      case 171: shift = 5; break;
      case 172: shift = 222; break;
      case 173: shift = 68; break;
      case 174: shift = 203; break;
      case 175: shift = 48; break;
      case 176: shift = 178; break;
      case 177: shift = 134; break;
      case 178: shift = 248; break;
      case 179: shift = 87; break;
      case 180: shift = 254; break;
      case 181: shift = 51; break;
      case 182: shift = 57; break;
      case 183: shift = 25; break;
      case 184: shift = 109; break;
      case 185: shift = 235; break;
      case 186: shift = 198; break;
      case 187: shift = 186; break;
      case 188: shift = 147; break;
      case 189: shift = 194; break;
      case 190: shift = 49; break;
      case 191: shift = 241; break;
      case 192: shift = 234; break;
      case 193: shift = 129; break;
      case 194: shift = 140; break;
      case 195: shift = 143; break;
      case 196: shift = 181; break;
      case 197: shift = 182; break;
      case 198: shift = 242; break;
      case 199: shift = 115; break;
      case 200: shift = 217; break;
      case 201: shift = 70; break;
      case 202: shift = 138; break;
      case 203: shift = 61; break;
      case 204: shift = 0; break;
      case 205: shift = 108; break;
      case 206: shift = 172; break;
      case 207: shift = 164; break;
      case 208: shift = 139; break;
      case 209: shift = 173; break;
      case 210: shift = 151; break;
      case 211: shift = 24; break;
      case 212: shift = 39; break;
      case 213: shift = 100; break;
      case 214: shift = 145; break;
      case 215: shift = 122; break;
      case 216: shift = 135; break;
      case 217: shift = 170; break;
      case 218: shift = 255; break;
      case 219: shift = 200; break;
      case 220: shift = 250; break;
      case 221: shift = 162; break;
      case 222: shift = 74; break;
      case 223: shift = 251; break;
      case 224: shift = 158; break;
      case 225: shift = 233; break;
      case 226: shift = 71; break;
      case 227: shift = 67; break;
      case 228: shift = 81; break;
      case 229: shift = 202; break;
      case 230: shift = 103; break;
      case 231: shift = 130; break;
      case 232: shift = 29; break;
      case 233: shift = 66; break;
      case 234: shift = 191; break;
      case 235: shift = 4; break;
      case 236: shift = 193; break;
      case 237: shift = 83; break;
      case 238: shift = 171; break;
      case 239: shift = 177; break;
      case 240: shift = 96; break;
      case 241: shift = 229; break;
      case 242: shift = 32; break;
      case 243: shift = 112; break;
      case 244: shift = 176; break;
      case 245: shift = 95; break;
      case 246: shift = 13; break;
      case 247: shift = 240; break;
      case 248: shift = 84; break;
      case 249: shift = 185; break;
      case 250: shift = 127; break;
      case 251: shift = 226; break;
      case 252: shift = 102; break;
      case 253: shift = 160; break;
      case 254: shift = 11; break;
      default: shift = 243; break;
      }
      // Example: seed 18098 has low byte 178 and high byte 70; with a shift of 200 the low key
      // becomes 178 - 200 + 256 = 234 and the high key 70 - 200 + 256 = 126.
      int low = (seed & 0xff) - shift;
      if (low < 0) {
        low += 256;
      }
      int high = ((seed & 0xffff) >>> 8) - shift;
      if (high < 0) {
        high += 256;
      }
      // Even positions use the low key byte, odd positions the high one
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ low);
          // The 8-bit key is rotated right by three and XORed with the character just decoded, so
          // each key depends on all earlier decoded characters at positions of the same parity.
          low = ((low >>> 3 | low << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ high);
          high = ((high >>> 3 | high << 5) ^ chars[i]) & 0xff;
        }
      }
      // Interning lets repeated lookups of the same slot return the identical String instance.
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }
}

package app.editor.commands;

import app.core.context.EditorContextHolder;
import app.plugin.EditorMessages;
import app.chart.label.ShadowFigure;
import app.editor.model.ChildListModel;
import app.editor.model.ConnectionModel;
import app.core.model.Bendpoint2;
import app.model.Bendpoint3;
import app.model.EditableElement;
import app.model.ModelCopier;
import app.model.CopyResult;
import app.model.ModelElement;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.Stack;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;

import app.editor.actions.PasteAction;
import app.editor.connection.Anchorable;
import app.editor.connection.AutoexposeSource;
import app.editor.grid.FretboardDiagramEditor;

public class PasteCommand2 extends Command
{
  private static final String ERROR_FORMAT = decode("");
  private static final int MARGIN = 12;
  private static final Map relocations = new HashMap();
  private static final Stack undoStack = new Stack();
  private static final Stack connectionStack = new Stack();
  private final Anchorable targetPart;
  private final ShadowFigure targetHelper;
  private final FretboardDiagramEditor editor;
  private final Point location;
  private final boolean restrictToParent;
  private static List lastParts;

  // package-level entry to the private constructor
  PasteCommand2(final FretboardDiagramEditor editor, Point location, boolean restrictToParent, final PasteCommand2 unused)
  {
    this(editor, location, restrictToParent);
  }

  private PasteCommand2(final FretboardDiagramEditor editor, Point location, boolean restrictToParent)
  {
    super(EditorMessages.PasteCommand_name);
    this.editor = editor;
    this.targetPart = resolveTarget(editor);

    this.targetHelper = (ShadowFigure) Optional.ofNullable(targetPart).map(Anchorable::getContentFigure).orElse(null);
    this.location = location;
    this.restrictToParent = restrictToParent;
  }

  // Restores a string stored in scrambled form.
  private static String decode(String value)
  {
    final int[] keys = {24, 76, 8, 123, 73, 103, 85};
    char[] chars = value.toCharArray();
    for (int index = 0; index < chars.length; index++) {
      chars[index] = (char) (chars[index] ^ (110 ^ keys[index % 7]));
    }
    return new String(chars).intern();
  }

  private static Anchorable resolveTarget(FretboardDiagramEditor editor)
  {
    // Prefer the tracked target, else fall back to the editor's adapter.
    if (editor.getTargetTracker().hasTarget()) {
      return editor.getTargetTracker().getTarget();
    }

    return (Anchorable) editor.getAdapter(Anchorable.class);
  }

  public boolean canExecute()
  {
    if (targetPart == null) {
      return false;
    }

    final List<EditPart> parts = getSelectedParts();
    return !parts.isEmpty() &&
            !parts.stream()
              .map(EditPart::getModel)
              .anyMatch(model -> !(model instanceof EditableElement));
  }

  /**
   * @see Command#undo()
   */
  public void undo()
  {
    // Remove the copies added by the last paste.
    ((Set)undoStack.pop()).forEach(element -> {
      ((EditableElement) element).getParent().removeChild((ModelElement)element);
    });

    ((Set)connectionStack.pop()).forEach(connection -> ((ConnectionModel) connection).disconnect());

    if (undoStack.isEmpty()) {
      // If undoing past the 'Paste', select the original parts.
      editor.setSelectedParts((EditPart[])lastParts.toArray(new EditPart[0]));
    }
    else {
      editor.selectModels((Collection)undoStack.peek());
    }
  }

  @Override
  public void execute()
  {
    final List<EditPart> parts = getSelectedParts();
    final Set copies = new HashSet();
    final ModelCopier copier = ModelCopier.create();

    Point topLeft = parts.stream().map(EditPart::getModel)
            .map(EditableElement.class::cast)
            .map(EditableElement::getLocation)
            .reduce((point, other) -> new Point(Math.min(point.x, other.x), Math.min(point.y, other.y))).get();

    final int counter = ModelCommand3.getCounter();
    final ConnectionRecorder connections = new ConnectionRecorder(this);
    parts.forEach(child -> {
      final EditableElement model = (EditableElement) child.getModel();
      final EditableElement copy = (EditableElement) copier.copy(model);

      final Anchorable oldParent = Optional.ofNullable(child.getParent())
              .filter(Anchorable.class::isInstance)
              .map(Anchorable.class::cast)
              .orElse(null);
      final Anchorable newParent;

      // Keep the new copy inside the selected parent or move it to
      // the current selection.
      if (!restrictToParent || oldParent == null || oldParent.equals(targetPart)) {
        newParent = targetPart;
      }
      else {
        newParent = oldParent;
      }

      if (!hasCachedLocation(model, oldParent)) {
        cacheLocation(model, oldParent, model.getLocation());
      }

      Point location = computeLocation(model,
              oldParent,
              newParent,
              topLeft);

      if (hasCachedLocation(model, newParent)) {
        snapToSide(copy, location);
      }

      if (copy instanceof Bendpoint3) {
        translateBy((Bendpoint3) copy, location.getDifference(model.getLocation()));
      }

      copy.setLocation(location);
      cacheLocation(model, newParent, location);
      if (((ChildListModel) newParent.getChildList()).addChild((ModelElement) copy, connections)) {
        copies.add(copy);
      }
    });

    final CopyResult result = copier.finish();
    final Set connectionModels = new HashSet(result.getConnectionMap().values());
    editor.selectModels(copies);
    undoStack.push(copies);
    connectionStack.push(connectionModels);
    lastParts = parts;
    if (!ModelCommand2.canRun())
    {
      ModelCommand3.setCounter(counter + 1);
    }
  }

  /** The places pasted copies were given, per original element and page. */
  public static Map getRelocations()
  {
    return relocations;
  }

  private static List<EditPart> getSelectedParts()
  {
    return (List<EditPart>) EditorContextHolder.getInstance().getSelectionContext().getSelectedObjects().stream()
            .filter(EditPart.class::isInstance)
            .map(EditPart.class::cast)
            .filter(part -> !(part instanceof AutoexposeSource))
            .collect(Collectors.toList());
  }

  public static void translateBy(Bendpoint3 connection, Dimension amount)
  {
    connection.setStart(connection.getStart().translate(amount));
    Bendpoint2[] bendpoints = connection.getBendpoints();
    int count = bendpoints.length;
    for (int index = 0; index < count; index++) {
      bendpoints[index].translate(amount);
    }

    connection.setEnd(connection.getEnd().translate(amount));
  }

  /**
   * Computes a new location for the given item. Note that the incoming model
   * may already be part of a parent, and therefore may not start at the
   * origin. The new location will be relative to the editor's selected node,
   * facilitating 'paste here' operations.
   */
  private Point computeLocation(EditableElement model, Anchorable oldParent, Anchorable newParent, Point topLeft)
  {
    if (PasteAction.isPastable(this.location)) {
      // Compute location relative to the parent
      Point relative = toRelative(this.location.getCopy());

      // While it's possible for the incoming model location to be negative,
      // the diagram's viewable bounds start at 0,0. For simplicity, we will
      // assume that all incoming models have the origin point (0,0).
      return model.getLocation().getCopy()
              .translate(topLeft.getCopy().negate())
              .translate(relative);
    }

    Point location = model.getLocation();
    Rectangle rect = newParent.getContentFigure().getBounds().getCopy().setLocation(new Point(0, 0));

    if (!rect.contains(location)) {
      // Scaling required
      final double hScale = scaleRatio(oldParent, location.x, (Function<Rectangle, Integer>) r -> r.width);
      final double vScale = scaleRatio(oldParent, location.y, (Function<Rectangle, Integer>) r -> r.height);

      Dimension size = newParent.getContentFigure().getSize();
      int scaledWidth = scaleSize(size.width, hScale);
      int scaledHeight = scaleSize(size.height, vScale);
      location = new Point(scaledWidth, scaledHeight);
    }

    if (relocations.containsKey(model)) {
      Map deltas = (Map) relocations.get(model);
      if (deltas.containsKey(newParent)) {
        Point point = (Point) deltas.get(newParent);
        location = point.getCopy().translate(MARGIN, MARGIN);
      }
    }

    return location;
  }

  // Attempt to maintain the relative aspect ratio from the original. If the
  // original was copied from somewhere else, use 80% of the current bounds.
  private static double scaleRatio(Anchorable model, int length, Function accessor)
  {
    return model == null
            ? 0.8 // 80%
            : length * 1.0f
              / ((Integer) accessor.apply(model.getContentFigure().getBounds()))
              * 1.0f;
  }

  private static int scaleSize(int size, double ratio)
  {
    return (int) ((size - 20) * ratio);
  }

  // Cache the location for a model on a given host
  private void cacheLocation(EditableElement model, Anchorable parent, Point location)
  {
    if (!relocations.containsKey(model)) {
      relocations.put(model, new HashMap());
    }

    ((Map) relocations.get(model)).put(parent, location);
  }

  // Check if a given model has previously been relocated to a given parent
  private boolean hasCachedLocation(EditableElement model, Anchorable parent)
  {
    if (!relocations.containsKey(model)) {
      return false;
    }

    return ((Map) relocations.get(model)).containsKey(parent);
  }

  // Translate the point relative to the target figure
  private Point toRelative(Point point)
  {
    targetHelper.translateToRelative(point);
    targetHelper.applyOffset(point);
    return point;
  }

  /**
   * Nudges the model inward when it lies close to an edge of the target.
   */
  private void snapToSide(EditableElement model, Point location)
  {
    Rectangle parent = targetPart.getFigure().getBounds()
            .getCopy().crop(new Insets(20))
            .setLocation(0, 0);
    Rectangle modelBounds = new Rectangle(location, model.getSize());

    List<Point> visibleByParent = Arrays.asList(
            modelBounds.getTopLeft(),
            modelBounds.getTopRight(),
            modelBounds.getBottomLeft(),
            modelBounds.getBottomRight())
                    .stream()
                    .filter(parent::contains)
                    .collect(Collectors.toList());

    if (visibleByParent.isEmpty()) {
      // No corner lies inside the parent; nothing to snap.
      return;
    }

    if (visibleByParent.size() > 2) {
      // Most of the model already lies inside the parent; don't bother.
      return;
    }

    FretPosition result = visibleByParent.stream().flatMap(point -> {
      return Stream.of(
              new FretPosition(Side.TOP_LEFT, parent.getTopLeft().getDistance(point)),
              new FretPosition(Side.TOP, point.y - parent.getTop().y),
              new FretPosition(Side.TOP_RIGHT, parent.getTopRight().getDistance(point)),
              new FretPosition(Side.RIGHT, parent.getRight().x - point.x),
              new FretPosition(Side.BOTTOM_RIGHT, parent.getBottomRight().getDistance(point)),
              new FretPosition(Side.BOTTOM, parent.getBottom().y - point.y),
              new FretPosition(Side.BOTTOM_LEFT, parent.getBottomLeft().getDistance(point)),
              new FretPosition(Side.LEFT, point.x - parent.getLeft().x));
    }).min((w1, w2) -> Double.compare(w1.value, w2.value))
            .orElse(new FretPosition(Side.TOP_LEFT, 0.0));

    if (Double.compare(result.value, MARGIN) > 0) {
      // Far enough from every side; leave it where it is.
      return;
    }

    placeAt(model, location, result);
  }

  private void placeAt(EditableElement model, Point location, FretPosition result)
  {
    // Nudge the point away from the nearest side and check again.
    snapToSide(model, location.translate(offsetFor(result)));
  }

  private Dimension offsetFor(FretPosition direction)
  {
    switch (direction.element) {
      case TOP_LEFT:
        return new Dimension(MARGIN, MARGIN);
      case BOTTOM_LEFT:
        return new Dimension(MARGIN, -MARGIN);
      case BOTTOM:
        return new Dimension(0, -MARGIN);
      case BOTTOM_RIGHT:
        return new Dimension(-MARGIN, -MARGIN);
      case RIGHT:
        return new Dimension(-MARGIN, 0);
      case TOP_RIGHT:
        return new Dimension(-MARGIN, MARGIN);
      case TOP:
        return new Dimension(0, MARGIN);
      case LEFT:
        return new Dimension(MARGIN, 0);
    }

    throw new IllegalArgumentException(String.format(ERROR_FORMAT, String.valueOf(direction)));
  }
}

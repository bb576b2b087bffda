/*
 * Keyboard navigation for the graphical viewer that moves focus among sibling child edit parts of
 * one container. Up and Page Up step to the previous sibling, Down and Page Down to the next, and
 * Home and End jump to the first or last. All other keys fall back to the inherited GEF handling.
 * The focused part is looked up through the viewer, and its siblings come from its parent's
 * children, so both lookups yield nothing when the focus is not a child part.
 */
package app.editor.grid;

import app.editor.connection.ChildEditPart;
import app.editor.connection.ContainerEditPart;

import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.ui.parts.GraphicalViewerKeyHandler;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;

class CanvasKeyHandler extends GraphicalViewerKeyHandler {

  final EditorOutlinePage editor;

  CanvasKeyHandler(EditorOutlinePage editor, GraphicalViewer viewer) {
    super(viewer);
    this.editor = editor;
  }

  @Override
  public boolean keyPressed(KeyEvent event) {
    // The second argument of navigate is a direction code: 1 means previous and 4 means next, and
    // any other value makes navigate return false.
    switch (event.keyCode) {
      case SWT.ARROW_UP:
      case SWT.PAGE_UP: {
        return navigate(event, 1);
      }
      case SWT.ARROW_DOWN:
      case SWT.PAGE_DOWN: {
        return navigate(event, 4);
      }
      case SWT.HOME:
      case SWT.END: {
        return navigateToEnd(event);
      }
      default: {
        return super.keyPressed(event);
      }
    }
  }

  /**
   * Yields the viewer's focus edit part only when it is a ChildEditPart; a null viewer, a null
   * focus or a focus of any other type gives null.
   */
  protected ChildEditPart findFocusedItem() {
    return Optional.ofNullable(getViewer())
        .map(
            new Function<GraphicalViewer, EditPart>() {
              @Override
              public EditPart apply(GraphicalViewer t) {
                return t.getFocusEditPart();
              }
            })
        .filter(
            new Predicate<EditPart>() {
              @Override
              public boolean test(EditPart t) {
                return ChildEditPart.class.isInstance(t);
              }
            })
        .map(
            new Function<EditPart, ChildEditPart>() {
              @Override
              public ChildEditPart apply(EditPart t) {
                return ChildEditPart.class.cast(t);
              }
            })
        .orElse(null);
  }

  /**
   * Deselects the part being left only when Shift is held, more than one part is selected, the
   * target is already selected and the source is still selected. A null argument or any other case
   * leaves the selection unchanged.
   */
  private void updateSelection(EditPart part, EditPart next, KeyEvent event) {
    if (null == part || null == next || isNotSelected(next)) {
      return;
    }
    if (getViewer().getSelectedEditParts().size() <= 1) {
      return;
    }
    if ((event.stateMask & SWT.SHIFT) == 0) {
      return;
    }
    if (part.getSelected() == EditPart.SELECTED_NONE) {
      return;
    }
    getViewer().deselect(part);
  }

  private boolean navigate(KeyEvent event, int inc) {
    ChildEditPart focused = findFocusedItem();
    if (null == focused) {
      return false;
    }
    // Worked example: with getIndex() of 3, index is 2, so Up reads position 1 and Down reads
    // position min(size - 1, 3).
    int index = focused.getIndex() - 1;
    List siblings = getSiblingItems(focused);

    if (1 == inc) {
      // The index is clamped at 0, so Up never reads a negative position.
      ChildEditPart prev = (ChildEditPart) siblings.get(Math.max(0, index - 1));
      updateSelection(focused, prev, event);
      // The source is trimmed from the selection before the inherited navigateTo moves focus and
      // selection to the target.
      navigateTo(prev, event);
      return true;
    } else if (4 == inc) {
      ChildEditPart next = (ChildEditPart) siblings.get(Math.min(siblings.size() - 1, index + 1));
      updateSelection(focused, next, event);
      navigateTo(next, event);
      return true;
    }
    return false;
  }

  private boolean isNotSelected(EditPart part) {
    return part.getSelected() == EditPart.SELECTED_NONE;
  }

  private boolean navigateToEnd(KeyEvent event) {
    // A null focus passes through getSiblingItems as an empty list, so Home or End without a
    // focused child part returns false.
    List siblings = getSiblingItems(findFocusedItem());
    if (siblings.isEmpty()) {
      return false;
    }
    ChildEditPart next;
    if (SWT.HOME == event.keyCode) {
      next = (ChildEditPart) siblings.get(0);
    } else {
      next = (ChildEditPart) siblings.get(siblings.size() - 1);
    }
    navigateTo(next, event);
    return true;
  }

  /**
   * Walks from the part to its parent and, when that parent is a ContainerEditPart, collects its
   * ChildEditPart children in child order into a new list. A null part, a non-child part or a
   * non-container parent gives an empty list.
   */
  private List getSiblingItems(GraphicalEditPart part) {
    ContainerEditPart container =
        Optional.ofNullable(part)
            .filter(
                new Predicate<GraphicalEditPart>() {
                  @Override
                  public boolean test(GraphicalEditPart t) {
                    return ChildEditPart.class.isInstance(t);
                  }
                })
            .map(
                new Function<GraphicalEditPart, ChildEditPart>() {
                  @Override
                  public ChildEditPart apply(GraphicalEditPart t) {
                    return ChildEditPart.class.cast(t);
                  }
                })
            .map(
                new Function<ChildEditPart, EditPart>() {
                  @Override
                  public EditPart apply(ChildEditPart t) {
                    return t.getParent();
                  }
                })
            .filter(
                new Predicate<EditPart>() {
                  @Override
                  public boolean test(EditPart t) {
                    return ContainerEditPart.class.isInstance(t);
                  }
                })
            .map(
                new Function<EditPart, ContainerEditPart>() {
                  @Override
                  public ContainerEditPart apply(EditPart t) {
                    return ContainerEditPart.class.cast(t);
                  }
                })
            .orElse(null);
    if (null == container) {
      return Collections.emptyList();
    }
    return (List) container
        .getChildren()
        .stream()
        .filter(
            new Predicate<Object>() {
              @Override
              public boolean test(Object t) {
                return ChildEditPart.class.isInstance(t);
              }
            })
        .map(
            new Function<Object, ChildEditPart>() {
              @Override
              public ChildEditPart apply(Object t) {
                return ChildEditPart.class.cast(t);
              }
            })
        .collect(Collectors.toList());
  }

  /**
   * Makes the inherited navigation treat a focused container or any other non-child part as no
   * focus.
   */
  @Override
  protected GraphicalEditPart getFocusEditPart() {
    return findFocusedItem();
  }
}

/*
 * Scrolling graphical viewer with its own SelectionManager whose select call silently ignores
 * ContainerEditPart instances.
 */
package app.editor.grid;

import app.editor.connection.ContainerEditPart;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.ui.parts.ScrollingGraphicalViewer;

public class FilteredCanvasViewer extends ScrollingGraphicalViewer {

  public FilteredCanvasViewer() {
    super();
    setSelectionManager(new SelectionManager(this));
  }

  @Override
  public void select(EditPart part) {
    if (!ContainerEditPart.class.isInstance(part)) {
      super.select(part);
    }
  }
}

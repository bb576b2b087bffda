/*
 * JFace action that, when run, makes the stored palette tool the active tool of the owner's
 * diagram palette viewer.
 */
package app.editor.grid;

import org.eclipse.gef.palette.ToolEntry;
import org.eclipse.jface.action.Action;

class ToolEntryAction extends Action {

  final FretboardDiagramEditor owner;

  private final ToolEntry tool;

  ToolEntryAction(FretboardDiagramEditor owner, ToolEntry tool) {
    super();
    this.owner = owner;
    this.tool = tool;
  }

  @Override
  public void run() {
    owner.getDiagramPaletteViewer().setActiveTool(tool);
  }
}

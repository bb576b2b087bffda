package app.editor.grid;

import org.eclipse.gef.palette.ToolEntry;
import org.eclipse.jface.action.Action;

class ToolEntryAction extends Action {

  final ResourceStrings owner;

  private final ToolEntry tool;

  ToolEntryAction(ResourceStrings owner, ToolEntry tool) {
    super();
    this.owner = owner;
    this.tool = tool;
  }

  @Override
  public void run() {
    owner.getDiagramPaletteViewer().setActiveTool(tool);
  }
}

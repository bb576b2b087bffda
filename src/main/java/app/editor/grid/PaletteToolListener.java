package app.editor.grid;

import org.eclipse.gef.palette.PaletteListener;
import org.eclipse.gef.palette.ToolEntry;
import org.eclipse.gef.ui.palette.PaletteViewer;

/**
 * Listens to tool changes in the palette viewer and gives the focus back to the editor viewer
 */
class PaletteToolListener implements PaletteListener {

  final FretboardDiagramEditor editor;

  PaletteToolListener(final FretboardDiagramEditor editor) {
    this.editor = editor;
  }

  @Override
  public void activeToolChanged(final PaletteViewer paletteViewer, final ToolEntry tool) {
    if (this.editor.getFretboardViewer() != null) {
      this.editor.getFretboardViewer().getControl().setFocus();
    }
  }
}

/*
 * Palette key handler that first forwards every key press and release to the owning editor, then
 * runs the inherited palette handling and returns its result.
 */
package app.editor.grid;

import org.eclipse.gef.ui.palette.PaletteViewer;
import org.eclipse.gef.ui.parts.PaletteViewerKeyHandler;
import org.eclipse.swt.events.KeyEvent;

class PaletteKeyHandler extends PaletteViewerKeyHandler {

  final FretboardDiagramEditor owner;

  PaletteKeyHandler(FretboardDiagramEditor owner, PaletteViewer viewer) {
    super(viewer);
    this.owner = owner;
  }

  @Override
  public boolean keyPressed(KeyEvent event) {
    owner.handleKeyDown(event);
    return super.keyPressed(event);
  }

  @Override
  public boolean keyReleased(KeyEvent event) {
    owner.handleKeyUp(event);
    return super.keyReleased(event);
  }
}

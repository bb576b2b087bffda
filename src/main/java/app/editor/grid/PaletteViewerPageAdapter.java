/*
 * Palette view page that exposes its inherited protected viewer field through a public getter and
 * keeps a reference to the owning editor.
 */
package app.editor.grid;

import org.eclipse.gef.ui.palette.PaletteViewer;
import org.eclipse.gef.ui.palette.PaletteViewerProvider;
import org.eclipse.gef.ui.views.palette.PaletteViewerPage;

public class PaletteViewerPageAdapter extends PaletteViewerPage {

  final FretboardDiagramEditor owner;

  public PaletteViewerPageAdapter(FretboardDiagramEditor owner, PaletteViewerProvider provider) {
    super(provider);
    this.owner = owner;
  }

  public PaletteViewer getPaletteViewer() {
    return viewer;
  }
}

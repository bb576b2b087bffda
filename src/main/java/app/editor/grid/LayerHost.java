package app.editor.grid;

import org.eclipse.gef.editparts.GridLayer;
import org.eclipse.gef.editparts.ScalableFreeformRootEditPart;

/**
 * Root part of the diagram viewer: its grid layer fills the page backgrounds and draws the grid on
 * the pages.
 */
class LayerHost extends ScalableFreeformRootEditPart {

  private final GridEditorSupport support;

  private final GraphViewer viewer;

  LayerHost( final GridEditorSupport support, final GraphViewer viewer ) {
    this.support = support;
    this.viewer = viewer;
  }

  @Override
  protected GridLayer createGridLayer() {
    return new FreeformGridLayer( viewer, GridEditorSupport.getEditorSite( support ) );
  }
}

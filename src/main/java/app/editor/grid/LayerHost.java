/*
 * The root part of the diagram viewer, whose grid layer needs the editor support and the viewer.
 * The public constructor stores both in a thread-local inside the constructor argument, which is
 * evaluated before the superclass constructor runs. createGridLayer reads the thread-local while
 * the fields are still null, and the private constructor clears it once construction is under way.
 */
package app.editor.grid;

import org.eclipse.gef.editparts.GridLayer;
import org.eclipse.gef.editparts.ScalableFreeformRootEditPart;

/**
 * Root part of the diagram viewer: its grid layer fills the page backgrounds and draws the grid on
 * the pages.
 */
class LayerHost extends ScalableFreeformRootEditPart {

  /**
   * The editor support and viewer of the root part being built: the superclass constructor creates
   * the layers before the fields of this class are set.
   */
  private static final ThreadLocal<Object[]> building = new ThreadLocal<>();

  private final GridEditorSupport support;

  private final GraphViewer viewer;

  LayerHost( final GridEditorSupport support, final GraphViewer viewer ) {
    // remember runs as an argument expression, so the thread-local is set before super is called.
    this( remember( support, viewer ) );
  }

  private LayerHost( final Object[] parts ) {
    // This runs only after the superclass constructor has returned, so the thread-local is no
    // longer needed and is removed to hold no references.
    building.remove();
    this.support = (GridEditorSupport)parts[0];
    this.viewer = (GraphViewer)parts[1];
  }

  private static Object[] remember( final GridEditorSupport support, final GraphViewer viewer ) {
    final Object[] parts = { support, viewer };
    building.set( parts );
    return parts;
  }

  @Override
  protected GridLayer createGridLayer() {
    // A null support means the instance is still being built; the thread-local then supplies the
    // pair.
    final Object[] parts = support != null ? new Object[] { support, viewer } : building.get();
    // Index 0 holds the support and index 1 the viewer, as remember stored them.
    return new FreeformGridLayer( (GraphViewer)parts[1], GridEditorSupport.getEditorSite( (GridEditorSupport)parts[0] ) );
  }
}

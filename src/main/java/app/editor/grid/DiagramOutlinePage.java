/*
 * An outline of the diagram in its own viewer. configureViewer installs a fresh root part locked
 * to one zoom level and shows the editor's model if it is already there; onPageReady can be called
 * again later to show the model once it has loaded. On dispose the page clears the editor's
 * reference to itself.
 */
package app.editor.grid;

import app.editor.connection.DiagramEditPartFactory;

import org.eclipse.gef.EditPartFactory;
import org.eclipse.gef.editparts.ScalableFreeformRootEditPart;

/**
 * Outline of the diagram: the document's pages at a small zoom. Its parts are the editor's own, not the
 * page entries the editor's selection sync resolves, so it is not joined to that sync.
 */
class DiagramOutlinePage extends OutlinePage {

  /** The zoom of the outline. */
  private static final double ZOOM = 0.25;

  private final FretboardDiagramEditor editor;

  DiagramOutlinePage( final FretboardDiagramEditor editor, final ScalableFreeformRootEditPart editorRoot,
                      final ViewerSelectionSync selectionSync ) {
    this.editor = editor;
  }

  @Override
  EditPartFactory createEditPartFactory() {
    // The outline's parts come from a new DiagramEditPartFactory, separate from the parts in the
    // editor's viewer.
    return new DiagramEditPartFactory();
  }

  @Override
  protected void configureViewer() {
    final ScalableFreeformRootEditPart root = new ScalableFreeformRootEditPart();
    getViewer().setRootEditPart( root );
    // A single zoom level means the zoom manager has nothing to step to. The level is set before
    // the zoom so that the value is among the allowed levels.
    root.getZoomManager().setZoomLevels( new double[] { ZOOM } );
    root.getZoomManager().setZoom( ZOOM );
    // Shows the model now if it has already loaded; otherwise the page waits for a later
    // onPageReady.
    onPageReady();
  }

  /** Shows the editor's document once it is loaded. */
  @Override
  public void onPageReady() {
    // Both checks are needed: the viewer is null before configureViewer runs, and the model is
    // null until it has loaded.
    if( getViewer() != null && FretboardDiagramEditor.getModel( editor ) != null ) {
      getViewer().setContents( FretboardDiagramEditor.getModel( editor ) );
    }
  }

  @Override
  public void dispose() {
    // The editor's link is cleared before the superclass disposes, so the editor no longer holds a
    // closed page.
    FretboardDiagramEditor.setOutlinePage( editor, null );
    super.dispose();
  }
}

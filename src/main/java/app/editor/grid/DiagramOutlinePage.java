package app.editor.grid;

import app.editor.connection.DiagramEditPartFactory;

import org.eclipse.gef.EditPartFactory;
import org.eclipse.gef.editparts.ScalableFreeformRootEditPart;

/**
 * Outline of the diagram: the document's pages at a small zoom, their selection kept in step with
 * the editor's.
 */
class DiagramOutlinePage extends OutlinePage {

  /** The zoom of the outline. */
  private static final double ZOOM = 0.25;

  private final FretboardDiagramEditor editor;

  private final ViewerSelectionSync selectionSync;

  DiagramOutlinePage( final FretboardDiagramEditor editor, final ScalableFreeformRootEditPart editorRoot,
                      final ViewerSelectionSync selectionSync ) {
    this.editor = editor;
    this.selectionSync = selectionSync;
  }

  @Override
  EditPartFactory createEditPartFactory() {
    return new DiagramEditPartFactory();
  }

  @Override
  protected void configureViewer() {
    final ScalableFreeformRootEditPart root = new ScalableFreeformRootEditPart();
    getViewer().setRootEditPart( root );
    root.getZoomManager().setZoom( ZOOM );
    getViewer().setContents( FretboardDiagramEditor.getModel( editor ) );
    selectionSync.addViewer( getViewer() );
  }

  @Override
  public void dispose() {
    selectionSync.removeViewer( getViewer() );
    FretboardDiagramEditor.setOutlinePage( editor, null );
    super.dispose();
  }
}

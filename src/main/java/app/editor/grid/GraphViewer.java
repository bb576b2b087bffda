/*
 * The diagram viewer with editor-specific state added: the text selection being edited and a text
 * layout listener, plus access to zoom, the focused page, dirty state and reloading. setEditModel
 * hands the old selection to the new one, and release drops both references when the editor
 * closes.
 */
package app.editor.grid;

import app.editor.connection.Anchorable;
import app.editor.directedit.StatusLineReporter;
import app.editor.parts.TextLayoutListener;
import app.editor.selection.EditContext;
import app.editor.selection.EditPartSelection;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.editparts.ScalableFreeformRootEditPart;
import org.eclipse.gef.editparts.ZoomManager;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * The diagram viewer of the editor: zoom, the text selection being edited and the text layout.
 */
public class GraphViewer extends DeprecatedCanvasViewer implements ZoomableViewer {

  /**
   * Null until a model is set, and again after release.
   */
  private EditPartSelection editModel;

  /**
   * Set only through setDocument, and null after release.
   */
  private TextLayoutListener document;

  public GraphViewer( final StatusLineReporter statusLine ) {
    super( statusLine );
  }

  /**
   * Makes an already selected part the primary selection.
   */
  @Override
  public void addEditPart( final EditPart part ) {
    appendSelection( part );
  }

  @Override
  public void setRootModel( final EditContext model ) {
    // Goes through setEditModel, so the handover from the old selection happens here too.
    setEditModel( EditPartSelection.fromModel( model ) );
  }

  @Override
  public EditPartSelection getEditModel() {
    return editModel;
  }

  @Override
  public void setEditModel( final EditPartSelection model ) {
    // The old selection is kept so the new one can take it over, or so it can be cleared when the
    // new model is null.
    final EditPartSelection old = editModel;
    editModel = model;
    if( model != null ) {
      // The new model applies itself with the old one, which may be null.
      model.applySelection( old );
    }
    else if( old != null ) {
      // Clearing to null unselects everything the old selection held.
      old.unselectAll();
    }
  }

  @Override
  public void refreshView() {
    if( getContents() != null ) {
      // Refreshes only the contents part and what it rebuilds; nothing happens when no contents
      // are set.
      getContents().refresh();
    }
  }

  @Override
  public TextLayoutListener getDocument() {
    return document;
  }

  public void setDocument( final TextLayoutListener document ) {
    this.document = document;
  }

  @Override
  public ZoomManager getZoomManager() {
    // Assumes the root part is a ScalableFreeformRootEditPart, which LayerHost is; any other root
    // throws ClassCastException.
    return ( (ScalableFreeformRootEditPart)getRootEditPart() ).getZoomManager();
  }

  /**
   * @return the page holding the focus part, or <b>null</b>
   */
  @Override
  public Anchorable getDiagramTools() {
    EditPart part = getFocusEditPart();
    // Walks up the parents of the focus part to the first Anchorable, and ends with null when
    // there is no focus part or no such ancestor.
    while( part != null && !( part instanceof Anchorable ) ) {
      part = part.getParent();
    }
    return (Anchorable)part;
  }

  /**
   * @return <b>true</b> when the command stack of the viewer holds unsaved changes
   */
  @Override
  public boolean isModified() {
    // False when the viewer has no edit domain yet.
    return getEditDomain() != null && getEditDomain().getCommandStack().isDirty();
  }

  /**
   * Rebuilds all the parts from the contents model.
   */
  @Override
  public void reload() {
    if( getContents() != null ) {
      // Setting the same model again makes GEF build new parts for it, which is how the rebuild
      // happens.
      setContents( getContents().getModel() );
    }
  }

  @Override
  public void applySelection( final IStructuredSelection selection ) {
    // Goes through the viewer's setSelection, so selection listeners are notified as usual.
    setSelection( selection );
  }

  @Override
  public void clearSelection() {
    // Clears the viewer's part selection.
    deselectAll();
  }

  /**
   * Lets go of the text selection and the text layout when the editor closes.
   */
  public void release() {
    editModel = null;
    document = null;
  }
}

/*
 * A selection action that starts an in-place edit. It is enabled only when exactly one edit part
 * is selected and that part accepts a direct edit request, and run sends that request. Enablement
 * and run use the same target test.
 */
package app.editor.grid;

import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Starts editing the selected element in place, as a typed key does.
 */
class DiagramSelectionAction extends SelectionAction {

  /**
   * The class name serves as the id under which the action is registered and looked up.
   */
  static final String ID = DiagramSelectionAction.class.getName();

  DiagramSelectionAction( final IWorkbenchPart part ) {
    super( part );
    setId( ID );
  }

  /**
   * @return the only selected part when it edits in place, else <b>null</b>
   */
  private EditPart target() {
    final List<?> selected = getSelectedObjects();
    // An empty selection, more than one selected item, or an item that is not an edit part gives
    // no target.
    if( selected.size() != 1 || !( selected.get( 0 ) instanceof EditPart ) ) {
      return null;
    }
    final EditPart part = (EditPart)selected.get( 0 );
    // understandsRequest asks the part whether it handles the request, so parts without direct
    // edit support are filtered out here.
    return part.understandsRequest( new Request( RequestConstants.REQ_DIRECT_EDIT ) ) ? part : null;
  }

  @Override
  protected boolean calculateEnabled() {
    return target() != null;
  }

  @Override
  public void run() {
    // The target is looked up again, because the selection may have changed since enablement was
    // last computed.
    final EditPart part = target();
    if( part != null ) {
      part.performRequest( new Request( RequestConstants.REQ_DIRECT_EDIT ) );
    }
  }
}

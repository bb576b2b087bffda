/*
 * Turns a file drop on the viewer into a GEF creation request for an ImageElement. The request is
 * made once by createTargetRequest. updateTargetRequest then refreshes it with the drop location
 * and the dropped paths under the PATHS key. handleDrop calls it once more before delegating, so
 * the drop event's data reaches the request before the create command runs.
 */
package app.editor.grid;

import app.plugin.model.ImageElement;

import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.Request;
import org.eclipse.gef.dnd.AbstractTransferDropTargetListener;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.gef.requests.SimpleFactory;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.FileTransfer;

/**
 * Creates an image element where image files are dropped onto the diagram; the dropped paths go
 * with the request.
 */
class ViewerDropTargetListener extends AbstractTransferDropTargetListener {

  /** The key of the dropped paths in the request's extended data. */
  static final String PATHS = FileTransfer.class.getName();

  ViewerDropTargetListener( final EditPartViewer viewer ) {
    super( viewer, FileTransfer.getInstance() );
  }

  @Override
  protected Request createTargetRequest() {
    final CreateRequest request = new CreateRequest();
    request.setFactory( new SimpleFactory( ImageElement.class ) );
    return request;
  }

  @Override
  protected void updateTargetRequest() {
    final CreateRequest request = (CreateRequest)getTargetRequest();
    request.setLocation( getDropLocation() );
    // While there is no data, the PATHS entry is left as it was rather than overwritten with null.
    if( getCurrentEvent().data != null ) {
      request.getExtendedData().put( PATHS, getCurrentEvent().data );
    }
  }

  @Override
  protected void handleDragOver() {
    // The operation is forced to copy, whatever modifier keys the user holds, so the drop is never
    // offered as a move or a link.
    getCurrentEvent().detail = DND.DROP_COPY;
    super.handleDragOver();
  }

  @Override
  protected void handleDrop() {
    getCurrentEvent().detail = DND.DROP_COPY;
    // The request is refreshed from the drop event itself before GEF builds its command.
    updateTargetRequest();
    super.handleDrop();
  }
}

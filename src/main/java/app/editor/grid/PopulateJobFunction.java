/*
 * Fills an editor with the document of its input, as the body of a job. run reads the model in the
 * job's own thread. A read failure is logged, shown to the user, and ends the job with a cancel
 * status. Otherwise the display step is handed to the UI thread through UiThreads.syncCall. There,
 * show swaps in the new model and disposes the old one. It sets the viewer contents while the
 * editor's model listener is detached, and then clears the command stack.
 */
package app.editor.grid;

import app.common.dialogs.MessageDialogs;
import app.common.threads.UiThreads;
import app.core.common.ErrorLogger;
import app.editor.model.ColorGroup;
import app.plugin.Activator;

import java.io.IOException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobFunction;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPathEditorInput;

/**
 * Fills the editor from its input: reads the document, shows it in the viewer with the viewer
 * settings it keeps, and watches its file. A file that cannot be read is reported to the user.
 */
class PopulateJobFunction implements IJobFunction {

  private final FretboardDiagramEditor editor;

  private PopulateJobFunction( final FretboardDiagramEditor editor ) {
    this.editor = editor;
  }

  // Package-visible entry point to the private constructor
  PopulateJobFunction( final FretboardDiagramEditor editor, final PopulateJobFunction ignored ) {
    // The second argument is never read, so any value, including null, works.
    this( editor );
  }

  @Override
  public IStatus run( final IProgressMonitor monitor ) {
    final IEditorInput input = editor.getEditorInput();
    final ColorGroup model;
    try {
      // The input must be a ModelEditorInput. Any other input fails this cast with
      // ClassCastException, which the IOException handler below does not catch.
      model = ( (ModelEditorInput)input ).getModel();
    }
    catch( final IOException e ) {
      final IStatus error = DiagramFileInput.openError( e );
      new ErrorLogger( Activator.class ).logError( input.getToolTipText(), e );
      MessageDialogs.showError( error.getMessage() );
      // On a read failure the viewer and the current model are left as they were.
      return Status.CANCEL_STATUS;
    }

    // show touches the viewer and its widgets, so it runs through the UI-thread helper. The null
    // return only satisfies the callable form.
    UiThreads.syncCall( () -> {
      show( input, model );
      return null;
    } );
    return Status.OK_STATUS;
  }

  /**
   * Shows the document in the editor's viewer.
   */
  private void show( final IEditorInput input, final ColorGroup model ) {
    // The editor may have been closed while the model was being read. In that case the new model
    // is dropped and nothing is shown.
    if( FretboardDiagramEditor.accessIsViewerDisposed( editor ) ) {
      return;
    }
    final ColorGroup previous = FretboardDiagramEditor.getModel( editor );
    // previous is null on the first load, so disposal is skipped.
    if( previous != null ) {
      previous.dispose();
    }
    FretboardDiagramEditor.setModel( editor, model );

    final ZoomableViewer viewer = editor.getFretboardViewer();
    // The listener is detached while the contents and the stored viewer settings are applied, so
    // these changes do not reach it. It is added back only after applyModelToViewer.
    viewer.removePropertyChangeListener( FretboardDiagramEditor.getModelListener( editor ) );
    viewer.setContents( model );
    editor.getOutlinePage().onPageReady();
    editor.applyModelToViewer();
    viewer.addPropertyChangeListener( FretboardDiagramEditor.getModelListener( editor ) );
    // Flushing drops all undo history, so undo cannot reach back into the previous document.
    FretboardDiagramEditor.accessEditDomain( editor ).getCommandStack().flush();

    // Only file-backed inputs get this extra step. The cast relies on DiagramFileInput being an
    // IPathEditorInput.
    if( input instanceof DiagramFileInput ) {
      FretboardDiagramEditor.accessLoadFromInput( editor, (IPathEditorInput)input );
    }
  }
}

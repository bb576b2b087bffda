/*
 * An edit domain that also passes every key press and release to the editor. The editor sees each
 * event before the default processing hands it to the active tool, so the editor's key state is
 * already current when the tool reacts.
 */
package app.editor.grid;

import org.eclipse.gef.DefaultEditDomain;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.ui.IEditorPart;

/**
 * Edit domain of the editor that also tells the editor of the keys pressed and released.
 */
class FretboardEditDomain extends DefaultEditDomain {

  private final FretboardDiagramEditor keyTracker;

  FretboardEditDomain( final IEditorPart editor, final FretboardDiagramEditor keyTracker ) {
    super( editor );
    this.keyTracker = keyTracker;
  }

  @Override
  public void keyDown( final KeyEvent event, final EditPartViewer viewer ) {
    // The editor is told first, so its key state is updated before the tool handles the event.
    keyTracker.handleKeyDown( event );
    super.keyDown( event, viewer );
  }

  @Override
  public void keyUp( final KeyEvent event, final EditPartViewer viewer ) {
    // The same order for releases: the editor first, then the tool.
    keyTracker.handleKeyUp( event );
    super.keyUp( event, viewer );
  }
}

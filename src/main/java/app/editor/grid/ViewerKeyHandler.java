/*
 * Forwards every key press and release to the editor, not only shift, and then runs GEF's usual
 * navigation, returning GEF's result.
 */
package app.editor.grid;

import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.ui.parts.GraphicalViewerKeyHandler;
import org.eclipse.swt.events.KeyEvent;

/**
 * Keyboard navigation of the diagram; also tells the editor when shift is pressed and released.
 */
class ViewerKeyHandler extends GraphicalViewerKeyHandler {

  private final FretboardDiagramEditor editor;

  ViewerKeyHandler( final FretboardDiagramEditor editor, final GraphicalViewer viewer ) {
    super( viewer );
    this.editor = editor;
  }

  @Override
  public boolean keyPressed( final KeyEvent event ) {
    // The editor is told first, so its state is already updated when navigation runs.
    editor.handleKeyDown( event );
    return super.keyPressed( event );
  }

  @Override
  public boolean keyReleased( final KeyEvent event ) {
    editor.handleKeyUp( event );
    return super.keyReleased( event );
  }
}

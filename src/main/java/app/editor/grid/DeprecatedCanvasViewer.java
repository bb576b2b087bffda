/*
 * Scrolling graphical viewer that carries a MessageSink and clears its error each time the viewer
 * loses focus, after the inherited focus-lost handling has run.
 */
package app.editor.grid;

import app.editor.directedit.MessageSink;

import org.eclipse.gef.ui.parts.ScrollingGraphicalViewer;
import org.eclipse.swt.events.FocusEvent;

@Deprecated
public abstract class DeprecatedCanvasViewer extends ScrollingGraphicalViewer {

  private MessageSink editorContext;

  public DeprecatedCanvasViewer(MessageSink editorContext) {
    super();
    this.editorContext = editorContext;
  }

  public MessageSink getEditorContext() {
    return editorContext;
  }

  @Override
  protected void handleFocusLost(FocusEvent event) {
    super.handleFocusLost(event);
    editorContext.clearError();
  }
}

/*
 * Forwards every draw2d figure-move event to ConnectionEditPart2.onFigureMoved for the edit part
 * the listener was built with.
 */
package app.editor.connection;

import org.eclipse.draw2d.FigureListener;
import org.eclipse.draw2d.IFigure;

class FigureMoveListener implements FigureListener {
  final ConnectionEditPart2 owner;
  
  FigureMoveListener(ConnectionEditPart2 owner) {
    this.owner = owner;
  }
  
  @Override
  public void figureMoved(IFigure source) {
    ConnectionEditPart2.onFigureMoved(owner);
  }
}

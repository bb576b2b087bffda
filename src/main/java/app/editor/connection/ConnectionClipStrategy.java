package app.editor.connection;

import org.eclipse.draw2d.IClippingStrategy;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;

class ConnectionClipStrategy implements IClippingStrategy {
  // Horizontal margin added on both sides of the figure bounds
  private static final int expansion = 100;


  public Rectangle[] getClip(IFigure figure) {
    return new Rectangle[] { figure.getBounds().getExpanded(expansion, 0) };
  }
}

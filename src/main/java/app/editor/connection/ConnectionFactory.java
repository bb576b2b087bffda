/*
 * Maps a ConnectionGraph kind to the draw2d connection and shape used to draw it. BARRE and
 * ELLIPTICAL_BARRE each get their own pair, and every other kind falls back to a GuardedConnection
 * with a plain PolylineConnection shape, so passing the same kind to both methods yields a
 * matching pair.
 */
package app.editor.connection;

import app.chart.label.AnchoredConnection;
import app.chart.label.BoundsHelper;
import app.chart.label.ConnectionFigure;
import app.chart.label.ConnectionShape;
import app.chart.label.GuardedConnection;
import app.chart.label.PathShape;
import app.model.ConnectionGraph;
import app.layout.Orientation;

import org.eclipse.draw2d.Connection;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.PolylineConnection;
import org.eclipse.draw2d.Shape;

final class ConnectionFactory {
  
  private ConnectionFactory() {}
  
  static Connection createConnection(ConnectionGraph type) {
    Connection connection;
    // A null kind makes this enum switch throw NullPointerException.
    switch (type) {
    case BARRE:
      connection = new AnchoredConnection();
      break;
    case ELLIPTICAL_BARRE:
      connection = new ConnectionFigure();
      break;
    default:
      connection = new GuardedConnection();
      break;
    }
    return connection;
  }
  
  
  /**
   * Only BARRE uses the two figures and only ELLIPTICAL_BARRE uses endpoints; the default shape
   * ignores every argument except the kind.
   */
  static Shape createShape(ConnectionGraph type, BoundsHelper endpoints,
      IFigure sourceFigure, IFigure targetFigure, Orientation orientation) {
    switch (type) {
    case BARRE:
      return new ConnectionShape(sourceFigure, targetFigure, orientation);
    case ELLIPTICAL_BARRE:
      return new PathShape(endpoints, orientation);
    default:
      return new PolylineConnection();
    }
  }
}

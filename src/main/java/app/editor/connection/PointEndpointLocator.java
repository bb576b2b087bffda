/*
 * Endpoint locator for a single point: the reference serves as both element and start point, and
 * the end point is what BoundsHelper gives for a draw2d Point. Resolved points therefore keep
 * their offset from the reference, and the anchor is that end point itself.
 */
package app.editor.connection;

import app.chart.label.BoundsHelper;
import app.core.model.ConnectionModel2;
import app.model.ElementModel;

import org.eclipse.draw2d.geometry.Point;

public class PointEndpointLocator extends EndpointLocator {
  
  public PointEndpointLocator(BoundsHelper endpoints,
      ConnectionModel2 reference, Point model) {
    super(reference, reference, endpoints.pointAt(model));
  }
  
  public ConnectionModel2 getPointEndpoint() {
    return endPoint;
  }

  @Override
  public ElementModel getAnchor() {
    return getPointEndpoint();
  }
}

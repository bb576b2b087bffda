/*
 * Endpoint locator for a CapoPropertySource reference: its start point is the reference's first
 * column and row, and its end point is the start of the location BoundsHelper gives for a
 * rectangle.
 */
package app.editor.connection;

import app.chart.label.BoundsHelper;
import app.core.model.CapoPropertySource;
import app.core.model.ConnectionModel2;
import app.model.ElementModel;

import org.eclipse.draw2d.geometry.Rectangle;

public class BoundsEndpointLocator extends EndpointLocator {
  
  public BoundsEndpointLocator(BoundsHelper endpoints,
      CapoPropertySource reference, Rectangle model) {
    super(reference, new ConnectionModel2(reference.getFirstColumn(), reference.row),
        endpoints.locationOf(model).getStartPoint());
  }
  
  /**
   * Re-anchors the reference at the end point: a full-row reference keeps only the end row,
   * otherwise its extent is kept starting at the end column.
   */
  public CapoPropertySource getBoundsEndpoint() {
    return resolveFor(endPoint, (CapoPropertySource) reference);
  }

  @Override
  public ElementModel getAnchor() {
    return getBoundsEndpoint();
  }
}

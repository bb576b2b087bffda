/*
 * Computes the point list of a connection from its anchors and an optional list of bendpoints kept
 * per connection. setConstraint and getConstraint store that list in a map keyed by connection,
 * and remove drops it. route rebuilds the points as the source anchor point, then each bendpoint,
 * then the target anchor point.
 */
package app.editor.connection;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.draw2d.AbstractRouter;
import org.eclipse.draw2d.Bendpoint;
import org.eclipse.draw2d.Connection;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.PrecisionPoint;

public class BendpointConnectionRouter extends AbstractRouter {

  private Map constraints = new HashMap(11);
  /**
   * Scratch point shared by every router and reused for both anchor points; the point list stores
   * the coordinates, so reusing it after addPoint leaves earlier entries unchanged.
   */
  private static final PrecisionPoint tempPoint = new PrecisionPoint();

  public Object getConstraint(Connection connection) {
    return constraints.get(connection);
  }

  public void remove(Connection connection) {
    constraints.remove(connection);
  }

  public void route(Connection connection) {
    List constraint;
    Point ref1;
    Point ref2;
    final PointList points = connection.getPoints();
    points.removeAllPoints();
    // A connection with no stored constraint routes as if it had no bendpoints; a non-null
    // constraint must be a list of Bendpoint.
    if ((constraint = (List) getConstraint(connection)) == null)
      constraint = Collections.EMPTY_LIST;
    // use first bendpoint or target anchor as ref1
    if (constraint.isEmpty()) {
    	// Each anchor aims at the far end. With no bendpoints the source anchor aims at the
    	// target's reference point and the target anchor at the source's; otherwise they aim at
    	// the first and last bendpoints.
    	ref1 = connection.getTargetAnchor().getReferencePoint();
    	ref2 = connection.getSourceAnchor().getReferencePoint();
    }
    else {
    	ref1 = new Point(((Bendpoint) constraint.get(0)).getLocation());
    	connection.translateToAbsolute(ref1);
    	ref2 = new Point(((Bendpoint) constraint.get(constraint.size() - 1)).getLocation());
      	connection.translateToAbsolute(ref2);
    }
    tempPoint.setLocation(connection.getSourceAnchor().getLocation(ref1));
    connection.translateToAbsolute(tempPoint);
    connection.translateToRelative(tempPoint);
    points.addPoint(tempPoint);

    for (int i = 0; i < constraint.size(); i++)
      points.addPoint(((Bendpoint) constraint.get(i)).getLocation());

    tempPoint.setLocation(connection.getTargetAnchor().getLocation(ref2));
    connection.translateToAbsolute(tempPoint);
    connection.translateToRelative(tempPoint);
    points.addPoint(tempPoint);
    connection.setPoints(points);
  }

  public void setConstraint(Connection connection, Object constraint) {
    constraints.put(connection, constraint);
  }

}

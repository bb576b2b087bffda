/*
 * Maps model locations from a start point to an end point by keeping their offset from the start.
 * Points move by their column and row difference; CapoPropertySource values move by row alone when
 * they span a full row, otherwise by their start point while keeping their extent. Subclasses
 * choose the start, the end and what counts as the anchor.
 */
package app.editor.connection;

import app.core.model.CapoPropertySource;
import app.core.model.ConnectionModel2;
import app.model.ElementModel;

public abstract class EndpointLocator {
  protected final ElementModel reference;
  private final ConnectionModel2 startPoint;
  protected final ConnectionModel2 endPoint;

  
  public EndpointLocator(ElementModel reference, ConnectionModel2 startPoint,
      ConnectionModel2 endPoint) {
    this.reference = reference;
    this.startPoint = startPoint;
    this.endPoint = endPoint;
  }
  
  public abstract ElementModel getAnchor();
  
  
  /**
   * Only ConnectionModel2 and CapoPropertySource are accepted; any other type, and null, throws
   * IllegalStateException.
   */
  public ElementModel resolve(ElementModel reference) {
    if (reference instanceof ConnectionModel2)
      return resolvePoint((ConnectionModel2) reference);
    if (reference instanceof CapoPropertySource)
      return resolveBendpoint((CapoPropertySource) reference);
    throw new IllegalStateException();
  }

  /**
   * Example: start (2,5) and target (4,6) give offset (2,1), which is then applied to the end
   * point through translate.
   */
  private ConnectionModel2 resolvePoint(ConnectionModel2 target) {
    ConnectionModel2 translated = new ConnectionModel2(
        target.getColumn() - startPoint.getColumn(),
        target.row - startPoint.row);
    return endPoint.translate(translated);
  }
  
  private CapoPropertySource resolveBendpoint(CapoPropertySource target) {
    if (target.isFullRow()) {
      // Full-row values shift by row difference only: start row 5, end row 1 and target row 7 give
      // row 3.
      int elementXOffset = target.row - startPoint.row;
      int anchorX = endPoint.row + elementXOffset;
      return new CapoPropertySource(anchorX);
    }
    else {
      ConnectionModel2 newStart = resolvePoint(target.getStartPoint());
      return buildLocation(newStart, target);
    }
  }
  
  /**
   * Unlike resolve, places the target directly at endPoint with no offset from a start point.
   */
  public static CapoPropertySource resolveFor(ConnectionModel2 endPoint,
      CapoPropertySource target) {
    if (target.isFullRow())
      return new CapoPropertySource(endPoint.row);
    else 
      return buildLocation(endPoint, target);
  }
  
  /**
   * Builds a range starting at the source column with the target's extent on the source row: an
   * extent of 3 at column 4 spans columns 4 to 6.
   */
  private static CapoPropertySource buildLocation(ConnectionModel2 source,
      CapoPropertySource target) {
    return new CapoPropertySource(source.getColumn(), source.getColumn()
        + target.getExtent(0) - 1, source.row);
  }
}

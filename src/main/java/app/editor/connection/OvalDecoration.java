/*
 * Draws a filled and outlined oval at one end of a connection. The oval is rotated toward a
 * reference point and sized by the owner's scale for that end plus half the connection's line
 * width. Changes to location, reference point or scale clear the cached location and size.
 * ensureGeometry rebuilds them lazily before painting, and getBounds rebuilds its rectangle while
 * the dirty flag is set.
 */
package app.editor.connection;

import app.core.editor.connection.ConnectionFigure;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.RotatableDecoration;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.draw2d.geometry.Transform;
import org.eclipse.swt.SWT;

public class OvalDecoration extends Figure implements RotatableDecoration {

	private Dimension baseSize;
  private Point location;
  private Point reference;
  private Dimension scaledSize;
  private Transform transform;
  private double scaleX = 1;
  private double scaleY = 1;
  /**
   * dirty tells getBounds that cached geometry was cleared since the bounds were last built.
   */
  private boolean translucent= false, dirty = false;
  final ConnectionFigure owner;

  public OvalDecoration(final ConnectionFigure owner, final ArrowEnd end, final boolean isTranslucent) {
    super();
    this.owner= owner;
    this.translucent= isTranslucent;
    this.baseSize = new Dimension(2, 2);
    this.reference = new Point();
    this.transform = new Transform();
    this.baseSize = new Dimension(Math.round(this.baseSize.width), Math.round(this.baseSize.height));
    // The end picks which of the owner's two scale pairs to use, read as x then y.
    final double[] scale = end == ArrowEnd.SOURCE ? ConnectionFigure.sourceScaleOf(owner) : ConnectionFigure.targetScaleOf(owner);
    this.setScaleFactors(scale[0],scale[1]);
  }

  /**
   * Bounds cover the reference point plus the corners at location shifted by half the scaled size
   * each way. Location (100,50) with size 6x4 gives x from 97 to 103 and y from 48 to 52.
   */
  public Rectangle getBounds() {
    if (bounds == null || this.dirty) {
      ensureGeometry();
      bounds = new Rectangle(reference, new Dimension(0, 0));
      dirty = false;
      Point p = Point.SINGLETON;
      p.setLocation(location);
      p.x = p.x + scaledSize.width/2;
      p.y = p.y + scaledSize.height/2;
      bounds.union(p);
      p.x = p.x - scaledSize.width;
      p.y = p.y - scaledSize.height;
      bounds.union(p);
      bounds.expand(0, 0);
    }
    return bounds;
  }

  private void setScaleFactors(final double sx, final double sy){
	  this.resetGeometry();
	    this.transform.setScale(sx,sy);
	    this.scaleX= sx; this.scaleY= sy;
    }


  public void setLocation(Point p) {
    resetGeometry();
    reference.setLocation(p);
    transform.setTranslation(p.x, p.y);
    super.setLocation(p);
  }

  public void setReferencePoint(Point ref) {
    resetGeometry();
    Point p = Point.SINGLETON;
    p.setLocation(ref);
    // This is the vector from ref to the decoration's reference point, so the rotation points away
    // from ref: reference (10,0) with ref (0,0) gives angle 0.
    p.negate().translate(reference);
    applyRotation(Math.atan2(p.y, p.x));
  }

  private void applyRotation(double angle) {
    resetGeometry();
    transform.setRotation(angle);
  }

  protected void ensureGeometry() {
    if (location == null) {
      Point p = new Point(0, 0);
      // Transforming the origin yields just the translation, which is the point last passed to
      // setLocation.
      location = new Point(transform.getTransformed(p));
    }
    if (scaledSize == null) {
    		// Scale 3, base 2 and line width 2 give (int)(6 + 1) = 7 pixels.
    		scaledSize = new Dimension((int)(scaleX * baseSize.width + this.owner.getConnectionModel().getLineWidth()/2.0F), (int)(scaleY * baseSize.height + this.owner.getConnectionModel().getLineWidth()/2.0F));
    }
  }

  protected void paintFigure(Graphics graphics) {
	graphics.setAntialias(SWT.ON);
	graphics.setAlpha(this.translucent ? 100 : 255);
    ensureGeometry();
    graphics.pushState();
    // Fills with the foreground colour; pushState and popState restore the previous background
    // afterwards.
    graphics.setBackgroundColor(graphics.getForegroundColor());
    graphics.fillOval(location.x - scaledSize.width/2, location.y - scaledSize.height/2, scaledSize.width, scaledSize.height);
    graphics.popState();
  }
  
  @Override
  protected void paintBorder(Graphics graphics) {
	  this.ensureGeometry();
	  graphics.setAlpha(this.translucent ? 100 : 255);
	  graphics.pushState();
	  graphics.drawOval(location.x - scaledSize.width/2, location.y - scaledSize.height/2, scaledSize.width, scaledSize.height);
	  graphics.popState();
  }

  private void resetGeometry() {
    location = null;
    scaledSize = null;
    dirty = true;
  }

	public static void updateScale(final OvalDecoration decorator, final double sx, final double sy) {
		decorator.setScaleFactors(sx,sy);
	}
}

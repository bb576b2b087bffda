/*
 * Fills the band between this border's outer paint rectangle and the paint area of the
 * ShadowFigure's inner border. It paints the band as four filled rectangles, so no stroked outline
 * is drawn.
 */
package app.chart.label;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Color;

class OuterFillBorder extends AbstractHighlightBorder {

  private Rectangle innerBounds = new Rectangle();
  final ShadowFigure source;

  OuterFillBorder(ShadowFigure parent, Color color, int width) {
    super(color, width);
    source = parent;
  }

  @Override
  public void paint(IFigure figure, Graphics graphics, Insets insets) {
    // The inner area must be captured before super.paint, because drawBorderLine, called from
    // there, reads innerBounds.
    innerBounds = ShadowFigure.innerBorderOf(source).getPaintArea(figure, insets);
    super.paint(figure, graphics, insets);
  }

  @Override
  protected int getStrokeWidth() {
    return 0x14;
  }

  /**
   * Fills the four sides between the given rectangle and the paint
   * area of the inner border.
   */
  @Override
  protected void drawBorderLine(Graphics graphics, Rectangle rectangle) {
    // Example with outer (0,0,100,60) and inner (10,10,80,40): top strip 100x10, right strip from
    // x 90, 10 wide, left strip 10 wide, and bottom strip from y 50, 10 high. The corners are
    // filled twice.
    Rectangle inner = innerBounds.getCopy();
    graphics.fillRectangle(rectangle.x, rectangle.y, rectangle.width, inner.getTop().y - rectangle.y);
    graphics.fillRectangle(inner.getTopRight().x, rectangle.y, (rectangle.getTopRight().x - inner.getTopRight().x), rectangle.height);
    graphics.fillRectangle(rectangle.x, rectangle.y, (inner.getLeft().x - rectangle.x), rectangle.height);
    graphics.fillRectangle(rectangle.x, inner.getBottom().y, rectangle.width, (rectangle.getBottom().y - inner.getBottom().y));
  }

}

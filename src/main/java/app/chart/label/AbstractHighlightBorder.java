/*
 * Draws a line border whose stroke stays inside the figure's paint rectangle. paint sizes the
 * rectangle, sets a solid line style, then calls drawBorderLine. Subclasses change the drawn shape
 * through drawBorderLine and the line width through getStrokeWidth.
 */
package app.chart.label;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Color;

abstract class AbstractHighlightBorder extends LineBorder {

  AbstractHighlightBorder(Color color, int width) {
    super(color, width);
  }

  @Override
  public void paint(IFigure figure, Graphics graphics, Insets insets) {
    Rectangle rectangle = computePaintRectangle(figure, graphics, insets);
    applyLineStyle(graphics);
    drawBorderLine(graphics, rectangle);
  }

  /**
   * Exposes the inherited paint rectangle so other borders can read this border's area, as
   * OuterFillBorder does.
   */
  public Rectangle getPaintArea(IFigure figure, Insets insets) {
    return getPaintRectangle(figure, insets);
  }

  /**
   * Only sets the Graphics line width; the paint rectangle is still sized from getWidth().
   */
  protected int getStrokeWidth() {
    return getWidth();
  }

  protected void drawBorderLine(Graphics graphics, Rectangle rectangle) {
    graphics.drawRectangle(rectangle);
  }

  private Rectangle computePaintRectangle(IFigure figure, Graphics graphics, Insets insets) {
    Rectangle rectangle = new Rectangle();
    rectangle.setBounds(getPaintRectangle(figure, insets));
    // Keeps a wide stroke centred on the rectangle's edge but inside the figure. Example with
    // width 3 and a 100x50 paint rectangle: the odd width trims it to 99x49, then shrinking by 1
    // on each side gives 97x47.
    if (getWidth() % 0x2 == 0x1) {
      rectangle.width--;
      rectangle.height--;
    }
    return rectangle.shrink(getWidth() / 0x2, getWidth() / 0x2);
  }

  private void applyLineStyle(Graphics g) {
    g.setLineWidth(getStrokeWidth());
    g.setLineStyle(Graphics.LINE_SOLID);
    if (getColor() != null) {
      g.setForegroundColor(getColor());
    }
  }
}

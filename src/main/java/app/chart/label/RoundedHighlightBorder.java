/*
 * Draws the plain rectangular line in the line colour. While highlighted, it also draws a rounded
 * rectangle in the highlight colour on top, with corner arcs as wide as the border.
 */
package app.chart.label;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Color;

class RoundedHighlightBorder extends AbstractHighlightBorder {

  private Color color;
  private boolean highlighted;

  RoundedHighlightBorder(int width, Color highlightColor, Color lineColor) {
    super(lineColor, width);
    color = highlightColor;
  }

  /**
   * Does not repaint, so the owning figure must be repainted to show the change.
   */
  public void setHighlighted(boolean selected) {
    highlighted = selected;
  }

  @Override
  protected void drawBorderLine(Graphics graphics, Rectangle rectangle) {
    super.drawBorderLine(graphics, rectangle);
    if (highlighted) {
      // Saving and restoring the state keeps the line colour for anything painted afterwards.
      graphics.pushState();
      graphics.setForegroundColor(color);
      graphics.drawRoundRectangle(rectangle, getWidth(), getWidth());
      graphics.popState();
    }
  }
}

/*
 * Draws a label as a diamond that fits in a square centred on the figure's area.
 * createDiamondPoints builds the four corners, which getPoints exposes as the shape and which the
 * outline and fill passes reuse. When text is visible the outline is drawn twice, and the
 * OVERRIDE_COLOUR_PAIR background style splits it into left and right halves in the host's two
 * colours.
 */
package app.chart.label;

import app.editor.chart.connection.LabelHost;
import app.editor.config.FeatureFlags;
import app.editor.style.BackgroundStyle;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.PrecisionRectangle;
import org.eclipse.draw2d.geometry.Rectangle;

class DiamondFigure extends TextFigure implements PolylineFigure
{
  private static final String separator;

  /**
   * The inset type depends on FeatureFlags.useScaledInsets: ScaledInset when it is set,
   * ProportionalInset otherwise.
   */
  public DiamondFigure(LabelFigure item, LabelHost host, boolean interactive)
  {
    super(item, host, interactive);
    if (FeatureFlags.useScaledInsets) {
      setInset(new ScaledInset(this, null));
    } else {
      setInset(new ProportionalInset(this, null));
    }
  }

  @Override
  public PointList getPoints()
  {
    Rectangle rect = getShapeBounds(Rectangle.SINGLETON);
    // With text visible, the points come from the client area pulled in by one pixel on each side
    // instead of from the shape bounds.
    if (isTextVisible()) {
      rect = getClientArea(Rectangle.SINGLETON);
      rect.shrink(1, 1);
    }
    return createDiamondPoints(rect);
  }

  private PointList createDiamondPoints(Rectangle rect)
  {
    PointList result = new PointList();
    Point center = rect.getCenter();
    // Half of the shorter side keeps the diamond square: a 40 by 20 rectangle gives offset 10, so
    // the diamond is 20 wide and centred in it.
    int offset = Math.min(rect.width, rect.height) / 2;
    // Corner order is top, left, bottom, right; drawDiamond relies on these indices when it splits
    // the outline.
    result.addPoint(center.getCopy().translate(0, -offset));
    result.addPoint(center.getCopy().translate(-offset, 0));
    result.addPoint(center.getCopy().translate(0, offset));
    result.addPoint(center.getCopy().translate(offset, 0));
    return result;
  }

  @Override
  protected void paintOutline(Graphics graphics)
  {
    PrecisionRectangle rect = getTextArea(graphics, false);
    // Visible text gets a double outline, with the second diamond drawn after the same rectangle
    // is shrunk by four line widths.
    if (isTextVisible()) {
      drawDiamond(graphics, rect);
      shrinkForLineWidth(graphics, rect);
      drawDiamond(graphics, rect);
    } else {
      drawDiamond(graphics, rect);
    }
  }

  @Override
  protected void shrinkForLineWidth(Graphics graphics, PrecisionRectangle rect)
  {
    shrinkPrecise(rect, 4.0F * graphics.getLineWidth());
  }

  private void drawDiamond(Graphics graphics, Rectangle rect)
  {
    PointList points = createDiamondPoints(rect);
    // Only OVERRIDE_COLOUR_PAIR splits the outline; any other style draws one closed polygon in
    // the current foreground colour.
    if (BackgroundStyle.OVERRIDE_COLOUR_PAIR == this.host.getBackgroundStyle()) {
      // Left half in the first colour, right half in the second.
      Point pointToRestore = points.removePoint(points.size() - 1);
      // With the right corner removed, the list holds top, left, bottom, so this polyline traces
      // the left half.
      graphics.setForegroundColor(this.host.getFirstColour());
      graphics.drawPolyline(points);
      // Swapping the left corner at index 1 for the saved right corner gives top, right, bottom
      // for the right half.
      points.removePoint(1);
      points.insertPoint(pointToRestore, 1);
      graphics.setForegroundColor(this.host.getSecondColour());
      graphics.drawPolyline(points);
    }
    else {
      graphics.drawPolygon(points);
    }
  }

  static Rectangle boundsOf(DiamondFigure figure)
  {
    return figure.getBounds();
  }

  private String pointsToString(PointList list)
  {
    String result = "";
    for (int i = 0; i < list.size(); i++) {
      result = result + list.getPoint(i);
      result = result + separator;
    }
    return result;
  }

  @Override
  protected void fillShape(Graphics graphics)
  {
    super.fillShape(graphics);

    // Only opaque figures get the diamond fill, painted by PolygonPairPaint over the text area
    // with the same corner list the outline uses.
    if (isOpaque()) {
      PrecisionRectangle rect = getTextArea(graphics, true);
      PointList points = createDiamondPoints(rect);
      new PolygonPairPaint(this, this.host, getFillStyle(), points).paint(graphics, rect);
    }
  }

  static
  {
    // Decodes the separator string.
    char[] array = "".toCharArray();
    int index = 0;
    while (index < array.length) {
      int key;
      switch (index % 7) {
        case 0:
          key = 51;
          break;
        case 1:
          key = 119;
          break;
        case 2:
          key = 102;
          break;
        case 3:
          key = 81;
          break;
        case 4:
          key = 38;
          break;
        case 5:
          key = 115;
          break;
        default:
          key = 113;
          break;
      }
      array[index] = (char) (array[index] ^ (2 ^ key));
      index++;
    }

    separator = new String(array).intern();
  }
}

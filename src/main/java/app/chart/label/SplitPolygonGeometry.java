/*
 * Draws a triangle marker inscribed in the figure's text area, with the apex up when the figure is
 * raised and down otherwise. The outline is drawn once on the text area, and a second time after
 * shrinkForLineWidth when text is visible. When the host's background style is a colour pair, the
 * halves left and right of the apex are outlined in the host's first and second colours. Filling
 * runs the superclass fill first and then, for opaque figures, a SplitPolygonPaint.
 */
package app.chart.label;

import app.editor.chart.connection.LabelHost;
import app.editor.config.FeatureFlags;
import app.editor.style.BackgroundStyle;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.PrecisionRectangle;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * A triangle marker: apex up when the figure is raised, down otherwise. Its halves left and right
 * of the apex can be filled in the two colours of a colour pair.
 */
class SplitPolygonGeometry extends TextFigure implements PolylineFigure
{
  public SplitPolygonGeometry(LabelFigure item, LabelHost host, boolean interactive)
  {
    super(item, host, interactive);
    // The feature flag picks which of the two inset types shapes the text area; both are given
    // this figure and null.
    if (FeatureFlags.useOutlineInsets) {
      setInset(new ShortTextBlankInset(this, null));
    } else {
      setInset(new ShortTextInset(this, null));
    }
  }

  static Rectangle boundsOf(SplitPolygonGeometry figure)
  {
    return figure.getBounds();
  }

  @Override
  public PointList getPoints()
  {
    // Uses inset 0, so the points trace the full rectangle that getShapeBounds fills in.
    return createPolygon(getShapeBounds(new Rectangle()), 0);
  }

  /**
   * The triangle inscribed in the rectangle less the inset on every side.
   */
  PointList createPolygon(Rectangle r, int inset)
  {
    Rectangle b = r.getCopy().shrink(inset, inset);
    // For b = (0,0,20,10), a raised figure gives apex (10,0) with its base at y 10; otherwise the
    // apex is (10,10) with its base at y 0.
    int apexY = isRaised() ? b.y : b.y + b.height;
    int baseY = isRaised() ? b.y + b.height : b.y;
    PointList points = new PointList();
    // Integer division puts the apex left of centre on odd widths; for example, width 21 from x 0
    // gives apex x 10.
    points.addPoint(b.x + b.width / 2, apexY);
    points.addPoint(b.x, baseY);
    points.addPoint(b.x + b.width, baseY);
    return points;
  }

  /**
   * The left or right half of {@link #createPolygon(Rectangle, int)}, split at the apex.
   */
  PointList createHalfPolygon(Rectangle r, int inset, boolean left)
  {
    PointList whole = createPolygon(r, inset);
    PointList half = new PointList();
    // The whole triangle's points are apex, left corner and right corner, so a half is the apex,
    // one corner, and the base point directly below or above the apex. For (0,0,20,10) raised, the
    // left half is (10,0), (0,10), (10,10).
    int middleX = whole.getPoint(0).x;
    half.addPoint(whole.getPoint(0));
    half.addPoint(whole.getPoint(left ? 1 : 2));
    half.addPoint(middleX, whole.getPoint(1).y);
    return half;
  }

  private void drawTriangle(Graphics graphics, Rectangle r)
  {
    if (BackgroundStyle.OVERRIDE_COLOUR_PAIR == this.host.getBackgroundStyle()) {
      graphics.setForegroundColor(this.host.getFirstColour());
      // The two halves share the centre line, so that line is stroked twice and ends up in the
      // second colour.
      graphics.drawPolygon(createHalfPolygon(r, 0, true));
      graphics.setForegroundColor(this.host.getSecondColour());
      graphics.drawPolygon(createHalfPolygon(r, 0, false));
    } else {
      graphics.drawPolygon(createPolygon(r, 0));
    }
  }

  @Override
  protected void paintOutline(Graphics graphics)
  {
    PrecisionRectangle rect = getTextArea(graphics, false);
    drawTriangle(graphics, rect);
    // When text is visible, the triangle is drawn a second time after shrinkForLineWidth has been
    // applied to the same rectangle.
    if (isTextVisible()) {
      shrinkForLineWidth(graphics, rect);
      drawTriangle(graphics, rect);
    }
  }

  @Override
  protected void fillShape(Graphics graphics)
  {
    super.fillShape(graphics);
    // The split fill is painted only for opaque figures, on top of whatever the superclass fill
    // drew.
    if (isOpaque()) {
      PrecisionRectangle rect = getTextArea(graphics, true);
      new SplitPolygonPaint(this, this.host, getFillStyle()).paint(graphics, rect);
    }
  }
}

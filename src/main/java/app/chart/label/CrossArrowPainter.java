/*
 * Paints a mute marker as two diagonal strokes corner to corner across the inset bounds, with
 * nothing filled. getPoints gives the stroke ends in pairs for paintOutline.
 */
package app.chart.label;

import app.editor.chart.connection.LabelHost;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * A mute marker: an X across the bounds, with no fill.
 */
class CrossArrowPainter extends TextFigure implements PolylineFigure
{
  public CrossArrowPainter(LabelFigure item, LabelHost host, boolean interactive)
  {
    super(item, host, interactive);
  }

  /** The ends of the two strokes: top left, bottom right, top right, bottom left. */
  @Override
  public PointList getPoints()
  {
    // The corners come from getInsetBounds, so the X follows whatever inset the text figure
    // applies.
    Rectangle r = getInsetBounds(new Rectangle());
    PointList points = new PointList();
    points.addPoint(r.getTopLeft());
    points.addPoint(r.getBottomRight());
    points.addPoint(r.getTopRight());
    points.addPoint(r.getBottomLeft());
    return points;
  }

  @Override
  protected void paintOutline(Graphics graphics)
  {
    PointList points = getPoints();
    graphics.drawLine(points.getPoint(0), points.getPoint(1));
    graphics.drawLine(points.getPoint(2), points.getPoint(3));
  }

  /**
   * Left empty, so the fill pass draws nothing and only the two strokes show.
   */
  @Override
  protected void fillShape(Graphics graphics)
  {
    // an X has no area to fill
  }
}

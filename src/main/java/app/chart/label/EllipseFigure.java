/*
 * Draws a label as an ellipse inscribed in the figure bounds, and hit testing accepts only points
 * inside that ellipse. Outline and fill shrink the bounds with shrinkByHalf in matching steps, so
 * with text visible the fill sits inside the inner of two concentric ellipses.
 * OVERRIDE_COLOUR_PAIR splits the outline into left and right arcs in the host's two colours, and
 * the static debugEnabled switch adds a green bounds fill and centre crosses.
 */
package app.chart.label;

import app.editor.chart.connection.LabelHost;
import app.editor.config.FeatureFlags;
import app.editor.style.BackgroundStyle;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.PrecisionRectangle;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;

class EllipseFigure extends TextFigure
{
  private static boolean debugEnabled = false;

  @Override
  public void setOpaque(boolean opaque)
  {
    super.setOpaque(opaque);
  }

  /**
   * FeatureFlags.useScaledInsets picks CompactHeightInset; otherwise LabelLengthOffset is used.
   */
  public EllipseFigure(LabelFigure item, LabelHost host, boolean interactive)
  {
    super(item, host, interactive);

    if (FeatureFlags.useScaledInsets) {
      setInset(new CompactHeightInset(this));
    } else {
      setInset(new LabelLengthOffset(this));
    }
  }

  @Override
  public boolean containsPoint(int x, int y)
  {
    if (!super.containsPoint(x, y)) {
      return false;
    }
    Rectangle rectangle = getBounds();

    // The offsets are longs so that squaring and shifting them below stays out of int range.
    long deltaX = x - rectangle.x - rectangle.width / 2;
    // The test is (dx/(w/2))² + (dy/(h/2))² ≤ 1, scaled by 256. For bounds of 100 by 50, a point
    // 50 right of the centre gives 2500·1024/10000 = 256 and still counts as inside. At 51 the
    // value is 266, so the point fails.
    long deltaY = y - rectangle.y - rectangle.height / 2;

    // Inside the ellipse inscribed in the bounds, in fixed point scaled by 1024.
    return (deltaX * deltaX << 10) / (rectangle.width * rectangle.width) + (deltaY * deltaY << 10) / (rectangle.height * rectangle.height) <= 256L;
  }

  @Override
  protected void fillShape(Graphics graphics)
  {
    // State is pushed so the line width forced below and any debug colour are undone by popState
    // at the end.
    graphics.pushState();
    if (debugEnabled) {
      graphics.setBackgroundColor(Display.getDefault().getSystemColor(SWT.COLOR_GREEN));

      graphics.fillRectangle(getBounds());
    }
    super.fillShape(graphics);
    if (isOpaque()) {
      // Bounds narrower than 20 pixels are drawn with a one-pixel line.
      if (getBounds().width < 20)
      {
        graphics.setLineWidth(1);
      }
      PrecisionRectangle fillRect = new PrecisionRectangle(getBounds());
      if (isTextVisible()) {
        // These two shrinks match the outer and inner outline steps in paintOutline, so the fill
        // lands inside the inner ellipse; with line width 2 they remove 2 and then 4 more pixels
        // per side.
        shrinkByHalf(fillRect, 2.0D * graphics.getLineWidth());

        shrinkByHalf(fillRect, 4.0D * graphics.getLineWidth());
      }
      else
      {
        shrinkByHalf(fillRect, 2.0D * graphics.getLineWidth());
      }

      new CirclePairPaint(this, this.host, getFillStyle()).paint(graphics, fillRect);
    }

    graphics.popState();
  }

  protected final void drawArcOutline(Graphics graphics, Rectangle r)
  {
    if (BackgroundStyle.OVERRIDE_COLOUR_PAIR == this.host.getBackgroundStyle())
    {
      // Left half in the first colour, right half in the second.
      graphics.setForegroundColor(this.host.getFirstColour());
      // Arc angles are degrees counterclockwise from three o'clock. Starting at 85 for 190 degrees
      // covers the left side with five degrees of overlap at top and bottom. Starting at 270 for
      // 180 degrees covers the right side.
      graphics.drawArc(r, 85, 190);
      graphics.setForegroundColor(this.host.getSecondColour());
      graphics.drawArc(r, 270, 180);
    }
    else {
      graphics.drawOval(r);
    }
  }

  @Override
  protected void paintOutline(Graphics graphics) {
    if (getBounds().width < 20) {
      graphics.setLineWidth(1);
    }

    PrecisionRectangle textArea = new PrecisionRectangle(getBounds());
    // With text visible two concentric ellipses are drawn, the inner one floor(2·lineWidth)
    // further in on each side than the outer.
    if (isTextVisible()) {
      shrinkByHalf(textArea, 2.0D * graphics.getLineWidth());

      drawArcOutline(graphics, textArea);

      shrinkByHalf(textArea, 4.0D * graphics.getLineWidth());

      drawArcOutline(graphics, textArea);
    }
    else
    {
      shrinkByHalf(textArea, 2.0D * graphics.getLineWidth());

      drawArcOutline(graphics, textArea);
    }

    if (debugEnabled)
    {
      drawCross(graphics, textArea);

      graphics.setForegroundColor(Display.getDefault().getSystemColor(SWT.COLOR_BLUE));

      drawCross(graphics, getBounds());
    }
  }

  static Rectangle getBoundsRect(EllipseFigure figure)
  {
    return figure.getBounds();
  }

  protected final void shrinkByHalf(PrecisionRectangle r, double amount)
  {
    // Half the amount, floored, comes off each side, so width and height lose twice that: an
    // amount of 3 removes 1 per side and 2 in total.
    amount = Math.floor(amount / 2.0D);
    r.setX(r.preciseX + amount);
    r.setY(r.preciseY + amount);
    r.setWidth(r.preciseWidth - 2.0D * amount);
    r.setHeight(r.preciseHeight - 2.0D * amount);
  }

  private static void drawCross(Graphics graphics, Rectangle rectangle) {
    graphics.setLineWidth(1);
    graphics.drawLine(rectangle.x + rectangle.width / 2, rectangle.y, rectangle.x + rectangle.width / 2, rectangle.y + rectangle.height);

    graphics.drawLine(rectangle.x, rectangle.y + rectangle.height / 2, rectangle.x + rectangle.width, rectangle.y + rectangle.height / 2);
  }
}

/*
 * Draws a label as a rectangle, doubled when text is visible, and fills it with SplitRectPaint
 * inside the inner outline. paintOutline and fillShape compute the rectangle with the same steps,
 * so outline and fill stay aligned. OVERRIDE_COLOUR_PAIR splits the outline into left and right
 * halves in the host's two colours.
 */
package app.chart.label;

import app.editor.chart.connection.LabelHost;
import app.editor.config.FeatureFlags;
import app.editor.style.BackgroundStyle;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.PrecisionRectangle;
import org.eclipse.draw2d.geometry.Rectangle;

class RectangleFigure2 extends TextFigure
{
  /**
   * FeatureFlags.useOutlineInsets picks NarrowOutlineInset; otherwise NarrowInset is used.
   */
  public RectangleFigure2(LabelFigure item, LabelHost host, boolean interactive)
  {
    super(item, host, interactive);

    if (FeatureFlags.useOutlineInsets) {
      setInset(new NarrowOutlineInset(this, null));
    } else {
      setInset(new NarrowInset(this, null, null));
    }
  }

  static Rectangle getBoundsRect(RectangleFigure2 figure)
  {
    return figure.getBounds();
  }

  private void drawSplitRectangle(Graphics graphics, Rectangle r)
  {
    if (BackgroundStyle.OVERRIDE_COLOUR_PAIR == this.host.getBackgroundStyle()) {
      // Left half in the first colour, right half in the second.
      int half = Math.round(r.width / 2.0F);
      graphics.setForegroundColor(this.host.getFirstColour());
      graphics.drawPolyline(new int[] { r.x + half, r.y + r.height, r.x, r.y + r.height, r.x, r.y, r.x + half, r.y });

      graphics.setForegroundColor(this.host.getSecondColour());
      graphics.drawPolyline(new int[] { r.x + half, r.y + r.height, r.x + r.width, r.y + r.height, r.x + r.width, r.y, r.x + half, r.y });
    }
    else
    {
      graphics.drawRectangle(r);
    }
  }

  @Override
  protected void paintOutline(Graphics graphics) {
    if (getBounds().width < 20) {
      graphics.setLineWidth(1);
    }

    PrecisionRectangle textArea = (PrecisionRectangle) getTextAreaInto(new PrecisionRectangle(), graphics);
    // An odd width is made even and the height drops by one with it, so a 41 by 20 area becomes 40
    // by 19.
    if (textArea.width % 2 == 1)
    {
      textArea.width--;
      textArea.height--;
    }
    shrinkPrecise(textArea, graphics.getLineWidth());
    // With text visible, both rectangles come from the client area instead: the outer is shrunk by
    // one line width and the inner by three more.
    if (isTextVisible())
    {
      textArea = new PrecisionRectangle(getClientArea(new Rectangle()));
      shrinkPrecise(textArea, graphics.getLineWidth());

      drawSplitRectangle(graphics, textArea);

      shrinkPrecise(textArea, 3.0F * graphics.getLineWidth());

      drawSplitRectangle(graphics, textArea);
    }
    else
    {
      drawSplitRectangle(graphics, textArea);
    }
  }

  @Override
  protected void fillShape(Graphics graphics)
  {
    super.fillShape(graphics);
    if (isOpaque()) {
      if (getBounds().width < 20)
      {
        graphics.setLineWidth(1);
      }

      // These are the same rectangle steps as in paintOutline, ending at the inner outline when
      // text is visible, so the fill stays inside the outlines.
      PrecisionRectangle textArea = (PrecisionRectangle) getTextAreaInto(new PrecisionRectangle(), graphics);
      if (textArea.width % 2 == 1)
      {
        textArea.width--;
        textArea.height--;
      }
      shrinkPrecise(textArea, graphics.getLineWidth());
      if (isTextVisible())
      {
        textArea = new PrecisionRectangle(getClientArea(new Rectangle()));
        shrinkPrecise(textArea, graphics.getLineWidth());

        shrinkPrecise(textArea, 3.0F * graphics.getLineWidth());
      }

      new SplitRectPaint(this, this.host, getFillStyle()).paint(graphics, textArea);
    }
  }
}

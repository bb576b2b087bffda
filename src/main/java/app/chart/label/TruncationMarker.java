/*
 * A small box with a plus sign and a tooltip saying not all text is visible, colored with the
 * system info colors. It asks for 12x12 when visible and 0x0 when hidden, so a hidden marker takes
 * no space in layout.
 */
package app.chart.label;

import app.plugin.EditorMessages;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.RectangleFigure;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

final class TruncationMarker extends RectangleFigure
{

  public TruncationMarker()
  {
  setLineWidth(1);
  setToolTip(new Label(EditorMessages.
      TextFigure_tooltipNotAllTextIsVisible));
  setForegroundColor(Display.getDefault().
      getSystemColor(SWT.COLOR_INFO_FOREGROUND));
  Color backgroundColor =  Display.getDefault().
      getSystemColor(SWT.COLOR_INFO_BACKGROUND);
  setBackgroundColor(backgroundColor);
  // The tooltip shares the box's background so both read as one info style.
  getToolTip().setBackgroundColor(backgroundColor);
  }

  public Dimension getPreferredSize(int wHint, int hHint)
  {
  if (isVisible()){
      return new Dimension(12, 12);
      }
  else{
      return new Dimension(0, 0);
      }
  }

  @Override
  protected void outlineShape(Graphics g)
  {
  super.outlineShape(g);

  // Rectangle.SINGLETON is a shared scratch rectangle, so inner must not be kept past this method.
  // Example: bounds (0,0,12,12) shrink to (3,3,6,6), giving a horizontal line at y=6 from x=3 to 9
  // and a vertical line at x=6 from y=3 to 9.
  Rectangle inner = Rectangle.SINGLETON.setBounds(bounds);
  inner.shrink(3, 3);
  // draw a plus sign inside the box
  g.drawLine(inner.x, inner.y +
      (int)Math.floor(inner.height/2),
      inner.x + inner.width, inner.y
      + (int)Math.floor(inner.height/2));
  g.drawLine(inner.x +
      (int)Math.floor(inner.width/2), inner.y,
      inner.x + (int)Math.floor(inner.width/2),
      inner.y + inner.height);
  }
}

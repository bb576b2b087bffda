/*
 * Draws a rounded rectangle inside ShapeBorder's shared temporary rectangle, shrinking width and
 * height by widthDecrement plus one, with corner arcs sized from half the full width and the full
 * height.
 */
package app.chart.label;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Rectangle;

class RoundRectPainter implements Renderer {

@Override
public void draw(Graphics graphics, int widthDecrement)
{
graphics.drawRoundRectangle
    (
    new Rectangle
    (
      ShapeBorder.getTempRect().x, //x
      ShapeBorder.getTempRect().y, //y
      ShapeBorder.getTempRect().width - widthDecrement - 1, //width
      ShapeBorder.getTempRect().height - widthDecrement - 1 //height
    ),
    ShapeBorder.getTempRect().width / 2,
    ShapeBorder.getTempRect().height
    );
}

}

package app.chart.label;

import org.eclipse.draw2d.Graphics;

class ArcPainter implements Renderer {

@Override
public void draw(Graphics graphics, int widthDecrement) {
// Four arcs placed on thirds and fifths of the shared temp rectangle. Angles are in degrees, and a
// negative length sweeps clockwise. Division runs before multiplication, so a width of 100 gives
// 100 / 3 * 2 = 66.
graphics.drawArc
    (
      ShapeBorder.getTempRect().x, //x
      ShapeBorder.getTempRect().y, //y
      ShapeBorder.getTempRect().width / 3 * 2,  //width
      ShapeBorder.getTempRect().height / 3 * 2, //height
      60,
      147
    );
graphics.drawArc
    (
      ShapeBorder.getTempRect().x + ShapeBorder.getTempRect().width / 3 - 1, //x
      ShapeBorder.getTempRect().y, //y
      ShapeBorder.getTempRect().width / 3 * 2 - 1,  //width
      ShapeBorder.getTempRect().height / 3 * 2, //height
      -40,
      159
    );
// Only these lower two arcs subtract widthDecrement from their size; the upper two arcs never do.
graphics.drawArc
    (
      ShapeBorder.getTempRect().x, //x
      ShapeBorder.getTempRect().y +
        ShapeBorder.getTempRect().height / 3, //y
      ShapeBorder.getTempRect().width / 5 * 3 - 1,
          //width
      ShapeBorder.getTempRect().height / 3 * 2 -
        widthDecrement - 1, //height
      -43,
      -167
    );
graphics.drawArc
    (
      ShapeBorder.getTempRect().x +
        ShapeBorder.getTempRect().width / 3, //x
      ShapeBorder.getTempRect().y +
        ShapeBorder.getTempRect().height / 4, //y
      ShapeBorder.getTempRect().width / 5 * 3 - widthDecrement - 1,
         //width
      ShapeBorder.getTempRect().height / 3 * 2 - widthDecrement - 1,
         //height
      0,
      -110
    );

}


}

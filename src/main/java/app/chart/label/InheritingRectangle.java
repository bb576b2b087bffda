/*
 * A rectangle figure that reports its parent's background color instead of its own whenever it is
 * not opaque, so it then needs a parent.
 */
package app.chart.label;

import org.eclipse.draw2d.RectangleFigure;
import org.eclipse.swt.graphics.Color;

public class InheritingRectangle extends RectangleFigure implements LayoutHook {

@Override
public Color getBackgroundColor(){
    try{
    if (isOpaque()) {
        return super.getBackgroundColor();
    } else {
        return getParent().getBackgroundColor();
    }
    }catch(RuntimeException ex){
      throw ex;
    }
}

}

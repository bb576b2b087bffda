package app.chart.label;

import org.eclipse.draw2d.Ellipse;
import org.eclipse.swt.graphics.Color;

/**
 * An ellipse that uses its parent's background colour unless it is opaque.
 */
public class InheritingEllipse extends Ellipse implements LayoutHook {

    @Override
    public Color getBackgroundColor() {
        // A non-opaque ellipse takes its parent's colour, so it must have a parent by then.
        if(isOpaque())
            return super.getBackgroundColor();
        else
            return getParent().getBackgroundColor();
    }
}

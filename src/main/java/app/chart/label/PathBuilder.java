/*
 * Wraps an SWT Path on the current display: moveTo, lineTo, quadTo and addArc forward to it,
 * drawPath and fillPath hand it to a Draw2D Graphics, and hitTest checks containment. It holds
 * native resources, so dispose, or close through try-with-resources, must follow use.
 */
package app.chart.label;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.PrinterGraphics;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Path;
import org.eclipse.swt.widgets.Display;

public class PathBuilder implements AutoCloseable {

    private final Device device;
    private final Path path;
    private GC gc;

    public PathBuilder(Graphics graphics) {
        // Display.getCurrent() returns null off the UI thread, so this must be constructed on it.
        device = graphics instanceof PrinterGraphics
                ? Display.getCurrent()
                : Display.getCurrent();
        path = new Path(device);
    }

    public void quadTo(float ctrlX, float ctrlY, float x, float y) {
        path.quadTo(ctrlX, ctrlY, x, y);
    }

    public void lineTo(float x, float y) {
        path.lineTo(x, y);
    }

    public void moveTo(float x, float y) {
        path.moveTo(x, y);
    }

    public void addArc(float x1, float y1, float x2, float y2, float startAngle, float arcAngle) {
        path.addArc(x1, y1, x2, y2, startAngle, arcAngle);
    }

    public void drawPath(Graphics graphics) {
        graphics.drawPath(path);
    }

    public void fillPath(Graphics graphics) {
        graphics.fillPath(path);
    }

    @Override
    public void close() {
        dispose();
    }

    public boolean hitTest(float x, float y, boolean windingRule) {
        // The GC is created on the first hit test and kept until dispose.
        if (gc == null) {
            gc = new GC(device);
        }
        return path.contains(x, y, gc, windingRule);
    }

    public void dispose() {
        path.dispose();
        if (gc != null) {
            gc.dispose();
            gc = null;
        }
    }

}

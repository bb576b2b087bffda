/*
 * A polyline connection painted antialiased, at alpha 100 when built as translucent and fully
 * opaque otherwise. Its layout routes only when both anchors are set, recomputes bounds, marks the
 * old area dirty if the new bounds no longer cover it, repaints and fires a figure-moved event.
 */
package app.chart.label;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.PolylineConnection;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;

public class TranslucentConnection extends PolylineConnection {
    private boolean translucent = false;

    public TranslucentConnection(boolean translucent) {   
        this.translucent = translucent;
    }


    @Override
    public void layout() {
try{
      if (getSourceAnchor() != null && getTargetAnchor() != null) {
        getConnectionRouter().route(this);
      }
        }catch(RuntimeException ex){
          throw ex;
        }
      Rectangle r = bounds;
      super.layout();
      bounds = null;
      if (!getBounds().contains(r)) {
        getParent().translateToParent(r);
        getUpdateManager().addDirtyRegion(getParent(), r);
      }
      repaint();
      fireFigureMoved();
    }

    @Override
    public void paintFigure(Graphics graphics) {
try{
      graphics.setAntialias(SWT.ON);
                // Alpha 100 out of 255 leaves the line at roughly 39% opacity.
                graphics.setAlpha(translucent ? 100 : 255);
        }catch(RuntimeException ex){
          throw ex;
        }
        super.paintFigure(graphics);
    }

}

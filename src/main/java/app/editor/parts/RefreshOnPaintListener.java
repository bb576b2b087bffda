/*
 * Draw2d update listener that calls owner.refresh(false) on every painting notification.
 * Validation notifications do nothing.
 */
package app.editor.parts;

import java.util.Map;

import org.eclipse.draw2d.UpdateListener;
import org.eclipse.draw2d.geometry.Rectangle;

class RefreshOnPaintListener implements UpdateListener {
   final ChildBoundsPolicy owner;
   RefreshOnPaintListener(ChildBoundsPolicy owner){
      this.owner = owner;
   }
   public void notifyPainting(Rectangle damage, Map dirtyRegions) {
      owner.refresh(false);
   }

   public void notifyValidating() {
   }
}

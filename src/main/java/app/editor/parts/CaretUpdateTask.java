/*
 * Deferred task that sizes the owner's SWT caret from its current caret info and, when asked,
 * refreshes the caret afterwards. The owner holds it as its pending caret task. run empties that
 * slot before any refresh, and markDirty lets later requests add a refresh to a task that has not
 * run yet.
 */
package app.editor.parts;

import app.editor.config.FeatureFlags;
import app.editor.connection.Activatable;
import app.editor.connection.TextEditPart;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.draw2d.text.CaretInfo;
import org.eclipse.swt.widgets.Caret;

class CaretUpdateTask implements Runnable {
   /**
    * Sticky: once markDirty receives true, it stays true for the life of this task.
    */
   private boolean pendingCaret;
   final ChildBoundsPolicy owner;
   public CaretUpdateTask(ChildBoundsPolicy owner, boolean refreshCaret){
      this.owner = owner;
      markDirty(refreshCaret);
   }
   @Override
   public void run() {
      updateCaretBounds();
      ChildBoundsPolicy.setCaretTask(owner, null);

      if (pendingCaret) {
         owner.getCaretController().refreshCaret();
      }
   }

   private static final String caretDataKey = decode("", 39);

   // Decodes an encoded string constant
   private static String decode(String encoded, int key) {
      char[] chars = encoded.toCharArray();
      int index = 0;

      while (index < chars.length) {
         int mask;

         switch (index % 7) {
            case 0:
               mask = 69;
               break;
            case 1:
               mask = 38;
               break;
            case 2:
               mask = 8;
               break;
            case 3:
               mask = 74;
               break;
            case 4:
               mask = 106;
               break;
            case 5:
               mask = 55;
               break;
            default:
               mask = 30;
               break;
         }
         chars[index] = (char) (chars[index] ^ (key ^ mask));
         index++;
      }

      return new String(chars).intern();
   }

   public void updateCaretBounds() {
      TextEditPart contentPart = owner.getTextPart();

      if (contentPart == null) return;
      CaretInfo info = owner.getCaretInfo();

      // When the flag is on, the pane's bounds in absolute coordinates are attached to the caret
      // as an SWT rectangle under caretDataKey.
      if (FeatureFlags.enabled) {
         Activatable pane = contentPart.getActivatable();
         Rectangle paneBounds = pane.getFigure()
            .getBounds()
            .getCopy()
            .getCopy();

         // translateToAbsolute changes its argument in place, so it works on a copy rather than on
         // the figure's own bounds.
         pane.getFigure().translateToAbsolute(paneBounds);

         Caret caret = ChildBoundsPolicy.getCaret(owner);
         caret.setData(caretDataKey, toSwtRectangle(paneBounds));
      }

      // The width is half the caret height when the owner's caret is enabled, otherwise one pixel;
      // for a height of 20 that gives 10 or 1.
      ChildBoundsPolicy.getCaret(owner).setBounds(info.getX(), info.getY(),
            ChildBoundsPolicy.isCaretEnabled(owner) ? info.getHeight() / 2 : 1,
            info.getHeight());
   }

   private org.eclipse.swt.graphics.Rectangle toSwtRectangle(Rectangle draw2dRectangle) {
      return new org.eclipse.swt.graphics.Rectangle(draw2dRectangle.x, draw2dRectangle.y, draw2dRectangle.width,
            draw2dRectangle.height);
   }

   public void markDirty(boolean refresh) {
      pendingCaret |= refresh;
   }
}

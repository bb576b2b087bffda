/*
 * Sets the alpha of a draw2d Graphics to fully opaque (255) or fully transparent (0).
 */
package app.editor.parts;

import org.eclipse.draw2d.Graphics;

public class GraphicsAlpha {
   public static void makeOpaque(Graphics graphics) {
      graphics.setAlpha(255);
   }
   public static void makeTransparent(Graphics graphics) {
      graphics.setAlpha(0);
   }
}

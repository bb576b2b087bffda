/*
 * Gathers the children of a model element's container relative to that element, matching by
 * identity and appending them in container order to the caller's collection, which is then
 * returned.
 */
package app.editor.parts;

import app.model.ModelElement;

import java.util.Collection;
import java.util.Iterator;

public class ChildCollector {
   // Adds the siblings that follow model to target
   public static Collection collectSiblings(Collection target, ModelElement model) {
      boolean after = false;

      for (Iterator iter = model.getContainer().getChildren().iterator(); iter.hasNext();) {
         Object child = iter.next();

         // If model is not among the children, after never turns true and nothing is added.
         if (after) {
            target.add((ModelElement) child);
         } else if (child == model) {
            after = true;
         }
      }
      return target;
   }

   // Adds the siblings that precede model to target
   public static Collection collectOthers(Collection target, ModelElement model) {
      for (Iterator iter = model.getContainer().getChildren().iterator(); iter.hasNext();) {
         Object child = iter.next();

         // If model is absent, every child is added.
         if (child == model) {
            break;
         }
         target.add((ModelElement) child);
      }
      return target;
   }

   // Adds the siblings strictly between from and to
   public static Collection collectBetween(Collection target, ModelElement from, ModelElement to) {
      assert from.getContainer() == to.getContainer();
      boolean addNow = false;

      for (Iterator iter = from.getContainer().getChildren().iterator(); iter.hasNext();) {
         Object current = iter.next();

         // Exclusive at both ends: with children a, b, c, d, from b and to d adds only c; if to
         // comes before from, or is the same element, nothing is added.
         if (current == to) {
            break;
         } else if (addNow) {
            target.add((ModelElement) current);
         } else if (current == from) {
            addNow = true;
         }
      }
      return target;
   }
}

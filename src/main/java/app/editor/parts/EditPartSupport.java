/*
 * Helpers for GEF edit parts. One resolves which model branch a single selected part stands for in
 * a given context. The other starts a direct edit on the text part registered for a model. Direct
 * edits are posted to the SWT display queue and dropped if the viewer's control is gone by the
 * time they run.
 */
package app.editor.parts;

import app.core.model.Branch;
import app.editor.model.ContainerModel2;
import app.editor.model.PageRegion;
import app.editor.connection.Activatable;
import app.editor.connection.ContainerPart;
import app.editor.connection.TextEditPart;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.requests.DirectEditRequest;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.contexts.IContextService;

public class EditPartSupport {
   private static final String CHECKED_CONTEXT = decode("", 26);

   // Decodes an encoded string constant
   private static String decode(String encoded, int key) {
      char[] chars = encoded.toCharArray();
      int index = 0;

      while (index < chars.length) {
         int mask;

         switch (index % 7) {
            case 0:
               mask = 119;
               break;
            case 1:
               mask = 77;
               break;
            case 2:
               mask = 65;
               break;
            case 3:
               mask = 7;
               break;
            case 4:
               mask = 98;
               break;
            case 5:
               mask = 61;
               break;
            default:
               mask = 90;
               break;
         }
         chars[index] = (char) (chars[index] ^ (key ^ mask));
         index++;
      }

      return new String(chars).intern();
   }

   public static Branch findModelForContext(List selected, String context) {
      Branch result = null;

      // A selection of zero parts, or of several, yields null.
      if (selected.size() == 1) {
         Object part = selected.get(0);

         if (part instanceof Activatable) {
            Activatable activatable = (Activatable) part;

            // The branch is returned for any other context; for CHECKED_CONTEXT, compared ignoring
            // case, it is returned only when the part is locked.
            if (!CHECKED_CONTEXT.equalsIgnoreCase(context) || activatable.isLocked())
               result = activatable.getBranch();
         } else if (part instanceof ContainerPart) {
            // Container parts are resolved from the active workbench window's context ids. The
            // header branch wins when both header and footer contexts are active, and null is
            // returned when neither is active or the ids are null.
            Collection contextIds = PlatformUI.getWorkbench().getActiveWorkbenchWindow()
                  .getService(IContextService.class).getActiveContextIds();

            if (contextIds != null) {
               ContainerModel2 model = (ContainerModel2) ((ContainerPart) part).getModel();

               if (contextIds.contains(PageRegion.HEADER.getId())) {
                  result = model.headerBranch();
               } else if (contextIds.contains(PageRegion.FOOTER.getId())) {
                  result = model.footerBranch();
               }
            }
         }
      }

      return result;
   }

   public static void requestDirectEdit(EditPartViewer viewer, Object model, Point location,
         DirectEditFeature direction) {
      // A null model, a model with no registered part, or a part that is not a TextEditPart leads
      // to no edit.
      Optional.ofNullable(model)
         .map(viewer.getEditPartRegistry()::get)
         .filter(TextEditPart.class::isInstance)
         .map(TextEditPart.class::cast)
         .ifPresent(editPart -> performDirectEdit(editPart, location, direction));
   }

   private static void performDirectEdit(EditPart part, Point point, DirectEditFeature direction) {
      // Display.getCurrent is non-null only on the UI thread, so this must be called there;
      // asyncExec runs the request on a later pass of the event loop.
      Display.getCurrent().asyncExec(() -> {
         if (part.getViewer().getControl() == null || part.getViewer().getControl().isDisposed()) {
            return;
         }

         DirectEditRequest editRequest = new DirectEditRequest();
         editRequest.setLocation(point);
         DirectEditFeatures.setDirectEditFeature(editRequest, direction);
         part.performRequest(editRequest);
      });
   }
}

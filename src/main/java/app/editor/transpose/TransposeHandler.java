/*
 * Transposes the graph models behind the active editor's selection, as an Eclipse command handler.
 * execute first stops restricted licenses with an upgrade dialog. It then gathers GraphModels from
 * the selected diagram and connection parts, builds a transpose command through CommandFactory and
 * runs it on the editor's CommandStack. If building the command throws CommandException, the
 * failure is logged and an information dialog is shown instead. That dialog's text is formatted
 * from messagePattern, with a second line that is singular or plural depending on how many models
 * were gathered.
 */
package app.editor.transpose;

import app.core.editor.EditorMessages;
import app.core.editor.EditorPlugin;
import app.connection.edit.DiagramPart;
import app.connection.edit.ConnectionEditPart2;
import app.core.editor.commands.CommandException;
import app.core.editor.commands.CommandFactory;
import app.core.editor.state.EditorState;
import app.core.model.GraphModel;
import app.core.model.ConnectionModel2;
import app.core.platform.ServiceRegistry;
import app.core.platform.license.LicenseDialogs;
import app.core.platform.license.LicenseReason;
import app.core.platform.license.LicenseService;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.Status;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.handlers.HandlerUtil;

public class TransposeHandler extends AbstractHandler {    
    private static final String messagePattern;
    
    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;

        // decodes the pattern in place; the first character is always processed
        do {
            int key;
            switch (index % 7) {
            case 0:
                key = '`';
                break;
            case 1:
                key = 'I';
                break;
            case 2:
                key = 'g';
                break;
            case 3:
                key = 22;
                break;
            case 4:
                key = 5;
                break;
            case 5:
                key = 48;
                break;
            default:
                key = 17;
                break;
            }

            chars[index] = (char) (chars[index] ^ (79 ^ key));
            index++;
        } while (index < length);

        messagePattern = (new String(chars)).intern();
    }

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException  {
      // Both lookups are the checked variants, so a missing shell or editor ends execution with an
      // ExecutionException before any license or selection work.
      Shell activeShell = HandlerUtil.getActiveShellChecked(event);
      IEditorPart activeEditor = HandlerUtil.getActiveEditorChecked(event);

      // A restricted license stops here with an upgrade dialog and no change to the diagram,
      // before the selection is even read.
      if (((LicenseService) ServiceRegistry.getInstance().getService(LicenseService.class)).getLicense().isRestricted()) {
         LicenseDialogs.showUpgradeDialog(activeShell, LicenseReason.upgradeToPro,
               EditorMessages.TransposeHandler_messageOnlyAvailableInProVersionAndHigher);
         return null;
      }

      List<GraphModel> models = getSelectedModels(activeEditor);

      try {
         // A null command leaves the editor untouched without any message; only a thrown
         // CommandException leads to the dialog below.
         Command cmd = CommandFactory.createTransposeCommand(HandlerUtil.getActiveShellChecked(event), models);
         if (cmd != null) {
            // Running the command through the editor's own CommandStack, rather than executing it
            // directly, places it in that stack's undo history; an editor that adapts to no stack
            // skips it silently.
            CommandStack commandStack = (CommandStack) activeEditor.getAdapter(CommandStack.class);
            if (commandStack != null) {
               commandStack.execute(cmd);
            }
         }
      } catch (CommandException ex) {
         // Severity 1 is IStatus.INFO, so the failure is logged as information before the user is
         // told.
         EditorPlugin.getDefault().getLog().log(new Status(1, EditorPlugin.getPluginId(), ex.getLocalizedMessage()));
         Object[] arguments = new Object[2];
         arguments[0] = EditorMessages.TransposeHandler_nothingMessageLine1;
         // Exactly one model picks the singular second line; zero or two models, for example, both
         // pick the plural one.
         if (models.size() == 1) {
            arguments[1] = EditorMessages.TransposeHandler_nothingMessageLine2;
         } else {
            arguments[1] = EditorMessages.TransposeHandler_nothingMessageLine2Plural;
         }
         // The pattern receives the two message lines as arguments 0 and 1.
         MessageDialog.openInformation(activeShell, EditorMessages.TransposeHandler_nothingTitle,
               MessageFormat.format(messagePattern, arguments));
      }

      return null;
   }

   private List<GraphModel> getSelectedModels(IEditorPart editor) throws ExecutionException {
      List<GraphModel> modelsToTranspose = new ArrayList<>();
      EditorState[] states = StateHolder.getStates();
      // Assumes the selection provider returns an IStructuredSelection; any other selection type
      // makes this cast throw ClassCastException.
      IStructuredSelection sel = (IStructuredSelection) editor.getEditorSite().getSelectionProvider().getSelection();
      Iterator<?> iterator = sel.toList().iterator();

      // walks the selection; a non-null state array changes the traversal
      boolean advance = states == null;
      while (true) {
         Object element;
         if (advance) {
            if (iterator.hasNext()) {
               advance = false;
               continue;
            }
            // An exhausted iterator makes the result list itself the current element; with no
            // state array the list is returned here, so an empty selection yields an empty list.
            element = modelsToTranspose;
            if (states == null) {
               return modelsToTranspose;
            }
         } else {
            element = iterator.next();
         }

         if (element instanceof DiagramPart) {
            // The model object is cast to GraphModel, so a DiagramPart backed by another type
            // throws ClassCastException.
            modelsToTranspose.add((GraphModel) ((DiagramPart) element).getModelObject());
            if (states == null) {
               advance = true;
               continue;
            }
         }

         if (element instanceof ConnectionEditPart2) {
            // A connection contributes the graph that owns it; selecting two connections of one
            // graph adds that graph twice, because the list is never deduplicated.
            modelsToTranspose.add(((ConnectionModel2) ((ConnectionEditPart2) element).getModel()).getGraph());
         }

         advance = true;
      }
   }
}

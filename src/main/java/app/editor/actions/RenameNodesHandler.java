/*
 * Renames all selected diagram nodes in one step. getSelectedNodes reads the BoxModel of each
 * selected DiagramNodeEditPart, and getCommonName supplies the dialog's starting text. If the
 * returned name differs from it, applyRename stacks one ChangeCapoCustomLabelCommand per node in a
 * CompoundCommand executed on the editor's CommandStack.
 */
package app.editor.actions;

import app.common.ui.HandlerContext;
import app.editor.commands.capo.ChangeCapoCustomLabelCommand;
import app.editor.connection.DiagramNodeEditPart;
import app.core.model.BoxModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.handlers.HandlerUtil;

public class RenameNodesHandler extends AbstractHandler {

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
        IEditorPart editor = HandlerUtil.getActiveEditorChecked(event);
        List<BoxModel> nodes = getSelectedNodes(editor);
        // Names "X","X" prefill "X", while names "X","Y" prefill "".
        String initialName = getCommonName(nodes);
        Shell shell = HandlerContext.fromEvent(event).getShell();

        String name = NoteMarkerLabelDialog.promptForLabel(shell, initialName);

        // Nothing happens when the dialog returns null or a name equal to the prefill. With
        // differing names, that includes an empty entry.
        if (name != null && !StringUtils.equals(initialName, name)) {
            CommandStack stack = editor.getAdapter(CommandStack.class);
            applyRename(stack, nodes, name);
        }

        return null;
    }

    private List<BoxModel> getSelectedNodes(IEditorPart editor) {
        ISelectionProvider selectionProvider = editor.getEditorSite().getSelectionProvider();

        IStructuredSelection selection = (IStructuredSelection) selectionProvider.getSelection();
        List selectionList = selection.toList();
        List<BoxModel> list = new ArrayList<>();

        Iterator iterator = selectionList.iterator();

        while (iterator.hasNext()) {
            // Every selected element must be a DiagramNodeEditPart, or the cast throws
            // ClassCastException.
            DiagramNodeEditPart part = (DiagramNodeEditPart) iterator.next();
            BoxModel nodeModel = part.getNodeModel();
            list.add(nodeModel);
        }

        return Collections.unmodifiableList(list);
    }

    /**
     * Gives the name shared by every node, "" when any name differs or there are no nodes, and
     * null when all names are null, since StringUtils.equals treats two nulls as equal.
     */
    private String getCommonName(List<BoxModel> nodes) {
        if (nodes.isEmpty()) {
            return "";
        }

        String result = nodes.get(0).getName();
        Iterator<BoxModel> iterator = nodes.iterator();

        while (iterator.hasNext()) {
            BoxModel model = iterator.next();
            // The loop starts at the first node again, so its first comparison is with itself.
            if (!StringUtils.equals(model.getName(), result)) {
                result = "";
                break;
            }
        }

        return result;
    }

    private void applyRename(CommandStack stack, List<BoxModel> nodes, String name) {
        // Empty or whitespace-only input is turned into null before it reaches the commands.
        final String value = StringUtils.isBlank(name) ? null : name;

        // Collecting the commands in one CompoundCommand means a single undo reverts every node's
        // rename.
        CompoundCommand command = new CompoundCommand();
        Iterator iterator = nodes.iterator();

        while (iterator.hasNext()) {
            BoxModel model = (BoxModel) iterator.next();
            ChangeCapoCustomLabelCommand renameCommand = new ChangeCapoCustomLabelCommand(model, value);
            command.add(renameCommand);
        }

        stack.execute(command);
    }

}

/*
 * Relabels the anchors of all selected connection parts in one step. getSelectedLabels collects
 * the anchors, and getCommonText works out the prefill for the label dialog. If the dialog returns
 * new text, applyLabelText runs one ChangeDotCustomLabelCommand per anchor inside a single
 * CompoundCommand, so one undo reverts them all.
 */
package app.editor.actions;

import app.common.ui.HandlerContext;
import app.editor.commands.marker.ChangeDotCustomLabelCommand;
import app.editor.connection.ConnectionPart;
import app.editor.model.Anchor;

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

public class RenameLabelsHandler extends AbstractHandler {

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
        IEditorPart editor = HandlerUtil.getActiveEditorChecked(event);
        List<Anchor> models = getSelectedLabels(editor);
        // Prefill example: texts "A","A" give "A", while "A","B" give "", so the dialog then opens
        // empty.
        String initialText = getCommonText(models);

        Shell shell = HandlerContext.fromEvent(event).getShell();
        String text = NoteMarkerLabelDialog.promptForLabel(shell, initialText);

        // A null result or text equal to the prefill changes nothing. With mixed labels the
        // prefill is "", so submitting an empty field also changes nothing.
        if (text != null && !StringUtils.equals(initialText, text)) {
            CommandStack stack = editor.getAdapter(CommandStack.class);
            applyLabelText(stack, models, text);
        }

        return null;
    }

    private List<Anchor> getSelectedLabels(IEditorPart editor) {
        ISelectionProvider selectionProvider = editor.getEditorSite().getSelectionProvider();

        IStructuredSelection selection = (IStructuredSelection) selectionProvider.getSelection();
        List selectionList = selection.toList();
        List<Anchor> list = new ArrayList<>();

        Iterator iterator = selectionList.iterator();

        while (iterator.hasNext()) {
            // Every selected element must be a ConnectionPart, or the cast throws
            // ClassCastException.
            ConnectionPart part = (ConnectionPart) iterator.next();
            Anchor linkData = part.getLinkData();
            list.add(linkData);
        }

        return Collections.unmodifiableList(list);
    }

    /**
     * Returns the text all anchors share, or "" when they differ or the list is empty.
     * StringUtils.equals is null-safe, so anchors that all have null text give null.
     */
    private String getCommonText(List<Anchor> models) {
        if (models.isEmpty()) {
            return "";
        }

        String result = models.get(0).getText();
        Iterator<Anchor> iterator = models.iterator();

        while (iterator.hasNext()) {
            Anchor model = iterator.next();
            // The first pass compares the first anchor with itself, which always matches.
            if (!StringUtils.equals(model.getText(), result)) {
                result = "";
                break;
            }
        }

        return result;
    }

    private void applyLabelText(CommandStack stack, List<Anchor> models, String text) {
        // Blank input such as "  " becomes null, so every anchor gets a null label rather than
        // whitespace.
        final String value = StringUtils.isBlank(text) ? null : text;

        // Wrapping the per-anchor commands in one CompoundCommand puts the whole rename on the
        // command stack as a single entry.
        CompoundCommand command = new CompoundCommand();
        Iterator iterator = models.iterator();

        while (iterator.hasNext()) {
            Anchor model = (Anchor) iterator.next();
            ChangeDotCustomLabelCommand renameCommand = new ChangeDotCustomLabelCommand(model, value);
            command.add(renameCommand);
        }

        stack.execute(command);
    }

}

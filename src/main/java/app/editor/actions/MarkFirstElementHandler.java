/*
 * Marks the link data of the first selected connection part with ChangeDotRootCommand(…, true),
 * run through the editor's CommandStack so it joins the undo history.
 */
package app.editor.actions;

import app.editor.commands.marker.ChangeDotRootCommand;
import app.editor.connection.ConnectionPart;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.handlers.HandlerUtil;

public class MarkFirstElementHandler extends AbstractHandler {

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
        IEditorPart editor = HandlerUtil.getActiveEditorChecked(event);

        ISelectionProvider selectionProvider = editor.getEditorSite().getSelectionProvider();
        IStructuredSelection selection = (IStructuredSelection) selectionProvider.getSelection();

        // Only the first element is used. An empty selection gives null here, and getLinkData then
        // throws NullPointerException.
        ConnectionPart connectionPart = (ConnectionPart) selection.getFirstElement();

        editor.getAdapter(CommandStack.class).execute(
                new ChangeDotRootCommand(connectionPart.getLinkData(), true));

        return null;
    }

}

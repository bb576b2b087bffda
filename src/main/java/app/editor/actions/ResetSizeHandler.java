/*
 * Builds one RotateCommand for each selected edit part and runs them together as a single
 * CompoundCommand on the active editor's CommandStack. Each command gets the part's model as a
 * ContainerModel2 and the Dimension the part returns as its HandleBounds adapter.
 */
package app.editor.actions;

import app.editor.commands.RotateCommand;
import app.editor.model.ContainerModel2;

import java.util.Iterator;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.handles.HandleBounds;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.handlers.HandlerUtil;

public class ResetSizeHandler extends AbstractHandler implements IHandler {

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
        // Reads the selection from the execution event, while the command stack comes from the
        // active editor.
        ISelection selection = HandlerUtil.getCurrentSelection(event);

        IEditorPart editor = HandlerUtil.getActiveEditor(event);
        CompoundCommand compoundCommand = new CompoundCommand();

        Iterator iterator = ((IStructuredSelection) selection).iterator();

        while (iterator.hasNext()) {
            EditPart part = (EditPart) iterator.next();
            // The model must be a ContainerModel2, or the cast at the RotateCommand throws
            // ClassCastException.
            Object model = part.getModel();
            // Parts handled here must return a Dimension when asked for the HandleBounds adapter.
            // A null return passes the cast unchanged.
            Dimension boundSize = (Dimension) part.getAdapter(HandleBounds.class);
            compoundCommand.add(new RotateCommand((ContainerModel2) model, boundSize));
        }

        // One execute call makes the whole selection a single step on the command stack.
        getCommandStack(editor).execute(compoundCommand);

        return null;
    }

    private CommandStack getCommandStack(IEditorPart editor) {
        return editor.getAdapter(CommandStack.class);
    }

}

/*
 * Moves each selected edit part one step toward the start of its parent's child list by collecting
 * send-backward commands into one compound command, then runs it on the active editor's command
 * stack in a single execution.
 */
package app.editor.actions;

import app.editor.model.ChildListModel;
import app.editor.commands.SendBackwardCommand;
import app.editor.connection.Anchorable;

import java.util.Iterator;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Handler to move item a level up in the zorder.
 *
 */
public class MoveUpHandler extends AbstractEditPartHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		var cache = PartCache.getCache();
		ISelection selection = HandlerUtil.getCurrentSelection(event);
		IEditorPart part = HandlerUtil.getActiveEditor(event);
		CompoundCommand command = new CompoundCommand();
		// The selection must be a structured selection of edit parts whose parents implement
		// Anchorable, or the casts throw ClassCastException.
		Iterator<?> iterator = ((IStructuredSelection) selection).iterator();
		// with a cache present and a non-empty selection the first element is taken without a
		// second check of the iterator
		boolean skipCheck = cache != null && iterator.hasNext();
		for (;;) {
			// The loop's only exit is here, so the command runs once after every element has been
			// visited.
			if (!skipCheck && !iterator.hasNext()) {
				getCommandStack(part).execute(command);
				return null;
			}
			skipCheck = false;
			EditPart child = (EditPart) iterator.next();
			var parent = ((Anchorable) child.getParent());
			ChildListModel listModel = (ChildListModel) parent.getChildList();
			int index = listModel.getItems().indexOf(child.getModel());
			// The first item cannot move further back and gets no command; with three items,
			// indices 1 and 2 move and index 0 does not.
			if (index > 0) {
				SendBackwardCommand sendBackwardCommand = new SendBackwardCommand(listModel, index);
				command.add(sendBackwardCommand);
			}
		}
	}
}

/*
 * Moves each selected edit part one step toward the end of its parent's child list by collecting
 * bring-forward commands into one compound command, then runs it on the active editor's command
 * stack in a single execution.
 */
package app.editor.actions;

import app.editor.model.ChildListModel;
import app.editor.commands.BringForwardCommand;
import app.editor.connection.Anchorable;

import java.util.Iterator;
import java.util.List;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Handler to move item a level down in the zorder.
 *
 */
public class MoveDownHandler extends AbstractEditPartHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		ISelection selection = HandlerUtil.getCurrentSelection(event);
		IEditorPart part = HandlerUtil.getActiveEditor(event);
		CompoundCommand command = new CompoundCommand();

		// The selection must be a structured selection of edit parts whose parents implement
		// Anchorable; otherwise the casts below throw ClassCastException.
		var cache = PartCache.getCache();
		Iterator<?> iterator = ((IStructuredSelection) selection).iterator();
		// with a cache present and a non-empty selection the first element is taken without a
		// second check of the iterator
		boolean skipCheck = cache != null && iterator.hasNext();
		for (;;) {
			// The loop's only exit is here, after the last element, so the command runs once for
			// the whole selection.
			if (!skipCheck && !iterator.hasNext()) {
				getCommandStack(part).execute(command);
				return null;
			}
			skipCheck = false;
			EditPart child = (EditPart) iterator.next();
			var parent = ((Anchorable) child.getParent());
			ChildListModel listModel = (ChildListModel) parent.getChildList();
			List children = listModel.getItems();
			// The position of this part's model in its parent's list is the index the
			// bring-forward command acts on.
			int index = children.indexOf(child.getModel());
			// The last item is already at the end and gets no command; with three items, indices 0
			// and 1 move and index 2 does not.
			if (index < children.size() - 1) {
				BringForwardCommand bringForwardCommand = new BringForwardCommand(listModel, index);
				command.add(bringForwardCommand);
			}
		}
	}
}

/*
 * Builds one compound command that brings to the front each selected element whose model value is
 * a child list model, then runs it on the active editor's command stack in a single execution.
 */
package app.editor.actions;

import app.editor.commands.BringToFrontCommand;
import app.model.ModelElement;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Handler to bring selected elements to the front of the z-order.
 */
public class DeleteHandler extends AbstractEditPartHandler {
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		ISelection selection = HandlerUtil.getCurrentSelection(event);
		CompoundCommand command = new CompoundCommand();
		getSelectedModels(selection)
				.map(model -> new BringToFrontCommand((ModelElement) model))
				.forEach(c -> command.add((BringToFrontCommand) c));
		// The compound command is handed to the stack even when no selected model matched and it
		// holds no children.
		getCommandStack(HandlerUtil.getActiveEditor(event)).execute(command);
		return null;
	}
}

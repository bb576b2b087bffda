/*
 * Each run reads the key's current value from the part's CommandHub, applies the next function,
 * and asks the hub for a labelled command. A command that can execute runs on the part's
 * CommandStack, so it can be undone there.
 */
package app.editor.actions;

import app.edit.command.CommandHub;

import java.util.function.UnaryOperator;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.jface.action.Action;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Sets one style value of the text being edited, through the part's command hub: the new value is worked
 * out from the current one.
 */
class TextStyleAction extends Action {

	private final IWorkbenchPart part;

	private final String key;

	private final UnaryOperator<Object> next;

	private final String label;

	TextStyleAction(IWorkbenchPart part, String id, String key, UnaryOperator<Object> next, String label) {
		this.part = part;
		this.key = key;
		this.next = next;
		this.label = label;
		setId(id);
	}

	@Override
	public void run() {
		CommandHub hub = part.getAdapter(CommandHub.class);
		// A part without a hub makes the action do nothing.
		if (hub == null) {
			return;
		}
		Object value = next.apply(hub.getValue(key));
		// No command, or one that cannot execute, leaves the style unchanged.
		hub.createLabeledCommand(key, value, label).ifPresent(command -> {
			if (((Command) command).canExecute()) {
				part.getAdapter(CommandStack.class).execute((Command) command);
			}
		});
	}
}

/*
 * Extends the standard GEF selection tool. A key press that carries a printable character becomes
 * a named command from the command hub, run on the domain's command stack, but only while the
 * hub's session has a model. Every other key goes to the default handling.
 */
package app.editor.tools;

import app.edit.command.CommandHub;
import app.edit.command.EditSession;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.tools.SelectionTool;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;

/**
 * The editor's selection tool; it knows the editor's text command hub, and types the characters of
 * the keys pressed while text is being edited in place.
 */
public class DiagramSelectionTool extends SelectionTool {

	private final CommandHub commandHub;

	public DiagramSelectionTool(final CommandHub commandHub) {
		this.commandHub = commandHub;
	}

	public CommandHub getCommandHub() {
		return commandHub;
	}

	/** The part under the mouse. */
	@Override
	public EditPart getTargetEditPart() {
		return super.getTargetEditPart();
	}

	@Override
	protected boolean handleKeyDown(final KeyEvent e) {
		// A key is accepted when its character is at or above space, is not DEL, and is pressed
		// without MOD1 or ALT. Shift is allowed, so Shift+a types "A" while MOD1+a falls through
		// to the default handling.
		if (e.character >= ' ' && e.character != SWT.DEL && (e.stateMask & (SWT.MOD1 | SWT.ALT)) == 0
				&& commandHub.getSession().map(EditSession::getModel).isPresent()) {
			final Command typing = commandHub.createNamedCommand(String.valueOf(e.character));
			if (typing != null && typing.canExecute()) {
				// Running the command through the domain's command stack makes the typed character
				// undoable. Returning true consumes the key.
				getDomain().getCommandStack().execute(typing);
				return true;
			}
		}
		return super.handleKeyDown(e);
	}
}

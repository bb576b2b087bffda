package app.editor.tools;

import app.edit.command.CommandHub;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.tools.SelectionTool;

/**
 * The editor's selection tool; it knows the editor's text command hub.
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
}

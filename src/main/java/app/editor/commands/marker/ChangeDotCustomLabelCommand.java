/*
 * Undoable command that sets a dot's custom label. Undo restores the label saved when the command
 * was built.
 */
package app.editor.commands.marker;

import app.plugin.EditorMessages;
import app.editor.ui.commands.DotCommand;
import app.editor.model.Anchor;

public final class ChangeDotCustomLabelCommand extends DotCommand {

	private String newLabel;
	private String oldLabel;

	public ChangeDotCustomLabelCommand(Anchor dot, String newLabel) {
		super(EditorMessages.DotChangeCustomLabelCommand_label, dot);
		this.newLabel = newLabel;
		// The old label is taken at construction, not in execute, so undo restores the label the
		// dot had when the command was created, even if it changed before execution.
		this.oldLabel = dot.getCustomLabel();
	}

	@Override
	public void execute() {
		getTarget().setCustomLabel(newLabel);
	}

	@Override
	public void undo() {
		getTarget().setCustomLabel(oldLabel);
	}
}

/*
 * Undoable command that applies a label override to a dot. The setter returns the override it
 * replaced, and undo either puts that value back or, when it was null, clears the label override.
 */
package app.editor.commands.marker;

import app.plugin.EditorMessages;
import app.editor.ui.commands.DotCommand;
import app.editor.model.Anchor;
import app.editor.model.ConstraintModel;

public final class ChangeDotLabelOverrideCommand extends DotCommand {

	private ConstraintModel oldOverride;
	private final boolean overrideFlag;
	private final ConstraintModel newOverride;

	public ChangeDotLabelOverrideCommand(Anchor dot, ConstraintModel newOverride,  boolean overrideFlag) {
		super(EditorMessages.DotChangeLabelOverrideCommand_name, dot);
		assert newOverride != null;
		this.newOverride = newOverride;
		this.overrideFlag = overrideFlag;
	}

	@Override
	public void execute() {
		// The return value is the override being replaced. Null means the dot had none, which
		// sends undo down its clearing path.
		oldOverride = getTarget().setLabelOverride(newOverride, overrideFlag);
	}

	@Override
	public void undo() {
		if (oldOverride == null) {
			// When there was no previous override, undo clears it with true and the same flag used
			// on execute.
			getTarget().clearLabelOverride(true, overrideFlag);
		}
		else {
			getTarget().setLabelOverride(oldOverride, overrideFlag);
		}
	}

	@Override
	public void redo() {
		// Redo does not capture the return value again, so the previous override from the first
		// execute stays available to undo.
		getTarget().setLabelOverride(newOverride, overrideFlag);
	}
}

/*
 * Undoable command that applies an interval override to a dot. The override setter returns the
 * override it replaced, and undo uses that value. If the setter returned null, undo clears the
 * override instead of setting one.
 */
package app.editor.commands.marker;

import app.plugin.EditorMessages;
import app.editor.ui.commands.DotCommand;
import app.editor.model.IntervalOverride;
import app.editor.model.Anchor;

public final class ChangeDotIntervalEnharmonicOverrideCommand extends DotCommand {

	private IntervalOverride oldOverride;
	private final boolean overrideFlag;
	private final IntervalOverride newOverride;

	public ChangeDotIntervalEnharmonicOverrideCommand(Anchor dot, IntervalOverride newOverride, boolean overrideFlag) {
		super(EditorMessages.DotChangeIntervalEnharmonicOverrideCommand_name, dot);
		assert newOverride != null;
		this.newOverride = newOverride;
		this.overrideFlag = overrideFlag;
	}

	@Override
	public void execute() {
		// The setter's return value is the override being replaced. Null means the dot had none,
		// and undo checks for that case.
		oldOverride = getTarget().setIntervalOverride(newOverride, overrideFlag);
	}

	@Override
	public void undo() {
		// With no previous override to put back, undo clears the override, passing true and the
		// same flag that execute used.
		if (oldOverride == null) {
			getTarget().clearIntervalOverride(true, overrideFlag);
		}
		else {
			getTarget().setIntervalOverride(oldOverride, overrideFlag);
		}
	}

	@Override
	public void redo() {
		// Redo reapplies the new override without recording the return value again, so the value
		// captured by the first execute is kept for later undos.
		getTarget().setIntervalOverride(newOverride, overrideFlag);
	}
}

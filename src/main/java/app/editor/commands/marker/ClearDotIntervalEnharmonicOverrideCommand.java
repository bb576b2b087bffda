/*
 * Undoable command that clears a dot's interval override according to two flags. Execute keeps the
 * override returned by the clear call. Undo puts it back either on the dot itself or on the dot's
 * container, depending on the flag combination.
 */
package app.editor.commands.marker;

import app.plugin.EditorMessages;
import app.editor.ui.commands.DotCommand;
import app.editor.model.IntervalOverride;
import app.editor.model.Anchor;

public final class ClearDotIntervalEnharmonicOverrideCommand extends DotCommand {

	private final boolean clearFlag;
	private final boolean clearSecondary;
	private IntervalOverride savedOverride;

	public ClearDotIntervalEnharmonicOverrideCommand(Anchor dot, boolean clearFlag, boolean clearSecondary) {
		super(EditorMessages.DotClearIntervalEnharmonicOverrideCommand_name, dot);
		this.clearFlag = clearFlag;
		this.clearSecondary = clearSecondary;
	}

	@Override
	public void execute() {
		// The clear call returns the override it removed, and undo needs that value to restore it.
		savedOverride = getTarget().clearIntervalOverride(clearFlag, clearSecondary);
	}

	@Override
	public void undo() {
		// Only the combination clearFlag false with clearSecondary true takes the else branch. For
		// example, false and true restores through the container, while true and true, or false
		// and false, sets the override on the dot with clearSecondary as the flag.
		if (clearFlag == true || clearSecondary == false) {
			getTarget().setIntervalOverride(savedOverride, clearSecondary);
		}
		else {
			getTarget().getContainer().addIntervalOverride(savedOverride);
		}
	}

	@Override
	public void redo() {
		// Redo repeats the clear but ignores its result, so the override saved by the first
		// execute is what later undos restore.
		getTarget().clearIntervalOverride(clearFlag, clearSecondary);
	}
}

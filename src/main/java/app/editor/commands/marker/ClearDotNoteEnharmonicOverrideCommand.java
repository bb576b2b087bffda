/*
 * Undoable command that clears a dot's note override under two flags. Execute keeps the removed
 * override, and undo restores it either on the dot or, for one flag combination, on the dot's
 * container.
 */
package app.editor.commands.marker;

import app.plugin.EditorMessages;
import app.editor.ui.commands.DotCommand;
import app.editor.model.NoteOverride;
import app.editor.model.Anchor;

public final class ClearDotNoteEnharmonicOverrideCommand extends DotCommand {

	private final boolean clearFlag;
	private final boolean clearSecondary;
	private NoteOverride savedOverride;

	public ClearDotNoteEnharmonicOverrideCommand(Anchor dot, boolean clearFlag, boolean clearSecondary) {
		super(EditorMessages.DotClearNoteEnharmonicOverrideCommand_name, dot);
		this.clearFlag = clearFlag;
		this.clearSecondary = clearSecondary;
	}

	@Override
	public void execute() {
		// The removed override is returned by the clear call and saved for undo.
		savedOverride = getTarget().clearNoteOverride(clearFlag, clearSecondary);
	}

	@Override
	public void undo() {
		// The container path is used only when clearFlag is false and clearSecondary is true.
		// Every other combination sets the saved override back on the dot, passing clearSecondary
		// as the flag.
		if (clearFlag == true || clearSecondary == false) {
			getTarget().setNoteOverride(savedOverride, clearSecondary);
		}
		else {
			getTarget().getContainer().addNoteOverride(savedOverride);
		}
	}

	@Override
	public void redo() {
		// Redo clears again without overwriting the saved override, so undo keeps restoring the
		// value from the first execute.
		getTarget().clearNoteOverride(clearFlag, clearSecondary);
	}
}

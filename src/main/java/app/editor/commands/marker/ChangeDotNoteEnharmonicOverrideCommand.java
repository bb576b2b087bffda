/*
 * Undoable command that applies a note override to a dot. The setter returns the override it
 * replaced, and undo either reapplies that value or, if it was null, clears the note override.
 */
package app.editor.commands.marker;

import app.plugin.EditorMessages;
import app.editor.ui.commands.DotCommand;
import app.editor.model.NoteOverride;
import app.editor.model.Anchor;

public final class ChangeDotNoteEnharmonicOverrideCommand extends DotCommand {

	private NoteOverride oldOverride;
	private final boolean overrideFlag;
	private final NoteOverride newOverride;

	public ChangeDotNoteEnharmonicOverrideCommand(Anchor dot, NoteOverride newOverride,  boolean overrideFlag) {
		super(EditorMessages.DotChangeNoteEnharmonicOverrideCommand_name, dot);
		assert newOverride != null;
		this.newOverride = newOverride;
		this.overrideFlag = overrideFlag;
	}

	@Override
	public void execute() {
		// The replaced override is kept here. Null means the dot had none, which sends undo down
		// its clearing path.
		oldOverride = getTarget().setNoteOverride(newOverride, overrideFlag);
	}

	@Override
	public void undo() {
		if (oldOverride == null) {
			// When there was no previous override, undo clears it with true and the same flag that
			// execute passed.
			getTarget().clearNoteOverride(true, overrideFlag);
		}
		else {
			getTarget().setNoteOverride(oldOverride, overrideFlag);
		}
	}

	@Override
	public void redo() {
		// Redo reapplies the new override without capturing the return value again, so the result
		// of the first execute stays available to undo.
		getTarget().setNoteOverride(newOverride, overrideFlag);
	}
}

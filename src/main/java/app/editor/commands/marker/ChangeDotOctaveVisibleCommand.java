/*
 * Undoable command that sets or clears the octave-visible property of a dot. The command label is
 * chosen from the requested value.
 */
package app.editor.commands.marker;

import app.plugin.EditorMessages;
import app.editor.ui.commands.DotCommand;
import app.editor.model.Anchor;

/**
 * Set "IsOctaveVisible" property on underlying model.
 *
 */
public class ChangeDotOctaveVisibleCommand extends DotCommand {

	private boolean visible;

	public ChangeDotOctaveVisibleCommand(Anchor dot, boolean visible) {
		super(
			visible ?
			EditorMessages.DotChangeIsOctaveVisibleCommand_nameSetOctaveVisible :
			EditorMessages.DotChangeIsOctaveVisibleCommand_nameClearOctaveVisible,
			dot
        );
		this.visible = visible;
	}

	@Override
	public void execute() {
		getTarget().setOctaveVisible(visible);
	}

	@Override
	public void undo() {
		// Undo writes the negation of the requested value rather than a recorded one. It therefore
		// assumes the property held the opposite value before execute; if it already equalled
		// visible, undo flips it.
		getTarget().setOctaveVisible(!visible);
	}
}

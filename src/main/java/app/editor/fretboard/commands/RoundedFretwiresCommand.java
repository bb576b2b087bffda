/*
 * Undoable command that turns rounded fret wires on or off, storing the model's current setting
 * before applying the new one so undo can restore it.
 */
package app.editor.fretboard.commands;

import app.plugin.EditorMessages;
import app.editor.commands.ModelCommand3;
import app.editor.model.ContainerModel2;

public class RoundedFretwiresCommand extends ModelCommand3 {

	private final boolean rounded;
	private boolean previousRounded;

	/**
	 * True gives the show-rounded label, false the clear-rounded label.
	 */
	public RoundedFretwiresCommand(ContainerModel2 model, boolean rounded) {
		super(rounded ? EditorMessages.FretboardSetRoundedFretwiresCommand_showRounded :
				EditorMessages.FretboardSetRoundedFretwiresCommand_clearRounded, model);
		this.rounded = rounded;
	}

	@Override
	public void execute() {
		// Captured before the set; undo depends on it.
		previousRounded = ((ContainerModel2) getModel()).isRounded();
		((ContainerModel2) getModel()).setRounded(rounded);
	}

	@Override
	public void undo() {
		((ContainerModel2) getModel()).setRounded(previousRounded);
	}

}

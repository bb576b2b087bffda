/*
 * Undoable command that switches fret marker dots between oval and round shapes; execute records
 * the model's current flag, sets the requested one, and undo writes the recorded flag back.
 */
package app.editor.fretboard.commands;

import app.plugin.EditorMessages;
import app.editor.commands.ModelCommand3;
import app.editor.model.ContainerModel2;

public class FretMarkerDotStyleCommand extends ModelCommand3 {

	private final boolean oval;
	private boolean previousOval;

	/**
	 * True gives the oval label, false the round label.
	 */
	public FretMarkerDotStyleCommand(ContainerModel2 model, boolean oval) {
		super(oval ? EditorMessages.FretboardSetFretMarkerDotStyleCommand_nameOval :
			EditorMessages.FretboardSetFretMarkerDotStyleCommand_nameRound, model);
		this.oval = oval;
	}

	@Override
	public void execute() {
		// The saved flag is the only state undo relies on.
		previousOval = ((ContainerModel2) getModel()).isFretMarkerDotOval();
		((ContainerModel2) getModel()).setFretMarkerDotOval(oval);
	}

	@Override
	public void undo() {
		((ContainerModel2) getModel()).setFretMarkerDotOval(previousOval);
	}
	
}

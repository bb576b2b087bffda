/*
 * Undoable command that shows or hides the mute and open string area on the container model,
 * recording the current visibility before setting the new one so undo can restore it.
 */
package app.editor.fretboard.commands;

import app.plugin.EditorMessages;
import app.editor.commands.ModelCommand3;
import app.editor.model.ContainerModel2;

public class MuteAndOpenStringAreaVisibilityCommand extends ModelCommand3 {

	private final boolean show;
	private boolean previousShow;

	/**
	 * The flag picks the label: true gives the show name, false the hide name.
	 */
	public MuteAndOpenStringAreaVisibilityCommand(ContainerModel2 model, boolean show) {
		super(show ? EditorMessages.ModifyFretboardMuteAndOpenStringAreaVisibilityCommand_nameShow :
				EditorMessages.ModifyFretboardMuteAndOpenStringAreaVisibilityCommand_nameHide, model);
		this.show = show;
	}

	@Override
	public void execute() {
		// Captured first; undo restores this value.
		previousShow = ((ContainerModel2) getModel()).isMuteAndOpenStringAreaShown();
		((ContainerModel2) getModel()).setMuteAndOpenStringAreaShown(show);
	}

	@Override
	public void undo() {
		((ContainerModel2) getModel()).setMuteAndOpenStringAreaShown(previousShow);
	}
	
}

/*
 * Undoable command that shows or hides the fretboard title, recording the model's current
 * visibility before applying the new one so undo can restore it.
 */
package app.editor.fretboard.commands;

import app.plugin.EditorMessages;
import app.editor.commands.ModelCommand3;
import app.editor.model.ContainerModel2;

public class TitleVisibilityCommand extends ModelCommand3 {

	private final boolean show;
	private boolean previousShow;

	/**
	 * The flag picks the label: true gives the show name, false the hide name.
	 */
	public TitleVisibilityCommand(ContainerModel2 model, boolean show) {
		super(show ? EditorMessages.ModifyFretboardTitleVisibilityCommand_nameShow :
				EditorMessages.ModifyFretboardTitleVisibilityCommand_nameHide, model);
		this.show = show;
	}

	@Override
	public void execute() {
		// Read first; undo writes this value back.
		previousShow = ((ContainerModel2) getModel()).isTitleShown();
		((ContainerModel2) getModel()).setTitleShown(show);
	}

	@Override
	public void undo() {
		((ContainerModel2) getModel()).setTitleShown(previousShow);
	}
	
}

/*
 * Undoable command that shows or hides the fretboard edges, saving the model's current visibility
 * before changing it so undo can restore it.
 */
package app.editor.fretboard.commands;

import app.plugin.EditorMessages;
import app.editor.commands.ModelCommand3;
import app.editor.model.ContainerModel2;

public class ShowEdgesCommand extends ModelCommand3 {

	private final boolean show;
	private boolean previousShow;

	/**
	 * The flag picks the label: true gives the show name, false the hide name.
	 */
	public ShowEdgesCommand(ContainerModel2 model, boolean show) {
		super(show ? EditorMessages.ModifyFretboardShowEdgesCommand_nameShow :
				EditorMessages.ModifyFretboardShowEdgesCommand_nameHide, model);
		this.show = show;
	}

	@Override
	public void execute() {
		// Captured before the set; undo writes this value back.
		previousShow = ((ContainerModel2) getModel()).isEdgesShown();
		((ContainerModel2) getModel()).setEdgesShown(show);
	}

	@Override
	public void undo() {
		((ContainerModel2) getModel()).setEdgesShown(previousShow);
	}
	
}

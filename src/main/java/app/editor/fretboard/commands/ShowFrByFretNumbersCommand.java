/*
 * Undoable command that switches whether fret numbers are shown with an added "fr" marker,
 * recording the model's current flag for undo.
 */
package app.editor.fretboard.commands;

import app.plugin.EditorMessages;
import app.editor.commands.ModelCommand3;
import app.editor.model.ContainerModel2;

public class ShowFrByFretNumbersCommand extends ModelCommand3 {

	private final boolean show;
	private boolean previousShow;

	public ShowFrByFretNumbersCommand(ContainerModel2 model, boolean show) {
		// One label serves both on and off.
		super(EditorMessages.FretboardChangeShowFrByFretNumbersCommand_name, model);
		this.show = show;
	}

	@Override
	public void execute() {
		// Read before the set so undo restores the replaced flag.
		previousShow = ((ContainerModel2) getModel()).isShowFrByFretNumbers();
		((ContainerModel2) getModel()).setShowFrByFretNumbers(show);
	}

	@Override
	public void undo() {
		((ContainerModel2) getModel()).setShowFrByFretNumbers(previousShow);
	}
	
}

/*
 * Undoable command that shows or hides note marker labels on open strings, storing the model's
 * current flag before applying the new one so undo can write it back.
 */
package app.editor.fretboard.commands;

import app.plugin.EditorMessages;
import app.editor.commands.ModelCommand3;
import app.editor.model.ContainerModel2;

public class NoteMarkerLabelsOnOpenStringsCommand extends ModelCommand3 {

	private final boolean show;
	private boolean previousShow;

	/**
	 * The flag picks the label: true gives the show name, false the hide name.
	 */
	public NoteMarkerLabelsOnOpenStringsCommand(ContainerModel2 model, boolean show) {
		super(show ? EditorMessages.FretboardSetShowNoteMarkerLabelsOnOpenStringsCommand_nameShow :
				EditorMessages.FretboardSetShowNoteMarkerLabelsOnOpenStringsCommand_nameHide, model);
		this.show = show;
	}

	@Override
	public void execute() {
		// Read before the set so undo restores the replaced flag.
		previousShow = ((ContainerModel2) getModel()).isNoteMarkerLabelsOnOpenStringsShown();
		((ContainerModel2) getModel()).setNoteMarkerLabelsOnOpenStringsShown(show);
	}

	@Override
	public void undo() {
		((ContainerModel2) getModel()).setNoteMarkerLabelsOnOpenStringsShown(previousShow);
	}

}

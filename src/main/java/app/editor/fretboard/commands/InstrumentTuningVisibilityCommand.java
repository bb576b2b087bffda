/*
 * Undoable command that shows or hides the instrument tuning on the container model, storing the
 * current visibility before changing it so undo can restore it.
 */
package app.editor.fretboard.commands;

import app.plugin.EditorMessages;
import app.editor.commands.ModelCommand3;
import app.editor.model.ContainerModel2;

public class InstrumentTuningVisibilityCommand extends ModelCommand3 {

	private final boolean show;
	private boolean previousShow;

	/**
	 * The flag picks the label: true gives the show name, false the hide name.
	 */
	public InstrumentTuningVisibilityCommand(ContainerModel2 model, boolean show) {
		super(show ? EditorMessages.ModifyFretboardInstrumentTuningVisibilityCommand_nameShow :
				EditorMessages.ModifyFretboardInstrumentTuningVisibilityCommand_nameHide, model);
		this.show = show;
	}

	@Override
	public void execute() {
		// Captured before the set, so undo restores the visibility that was replaced.
		previousShow = ((ContainerModel2) getModel()).isInstrumentTuningShown();
		((ContainerModel2) getModel()).setInstrumentTuningShown(show);
	}

	@Override
	public void undo() {
		((ContainerModel2) getModel()).setInstrumentTuningShown(previousShow);
	}
	
}

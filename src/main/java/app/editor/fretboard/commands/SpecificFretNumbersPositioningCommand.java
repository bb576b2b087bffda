/*
 * Undoable command that sets the list of frets given specific fret numbers, skipping the write
 * when the new array matches the current one.
 */
package app.editor.fretboard.commands;

import app.plugin.EditorMessages;
import app.editor.commands.ModelCommand3;
import app.editor.model.ContainerModel2;

import java.util.Arrays;

public class SpecificFretNumbersPositioningCommand extends ModelCommand3 {

	private Integer[] frets;
	private Integer[] previousFrets;

	public SpecificFretNumbersPositioningCommand(ContainerModel2 model,
                                                 Integer[] frets) {
		super(EditorMessages.FretboardChangeSpecificFretNumbersPositioningCommand_name, model);
		this.frets = frets;
	}

	@Override
	public void execute() {
		// Saved even when nothing changes, so undo always writes this array back.
		previousFrets = ((ContainerModel2) getModel()).getSpecificFretNumbers();
		// Arrays.equals compares element by element and treats two nulls as equal; for example [3,
		// 5] against [3, 5] skips the set.
		if (!Arrays.equals(previousFrets, frets)) {
			((ContainerModel2) getModel()).setSpecificFretNumbers(frets);
		}
	}

	@Override
	public void undo() {
		((ContainerModel2) getModel()).setSpecificFretNumbers(previousFrets);
	}
	
}

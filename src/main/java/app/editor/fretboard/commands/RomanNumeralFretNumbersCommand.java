/*
 * Undoable command that turns roman numeral fret numbers on or off on the container model, saving
 * the current flag before the change for undo.
 */
package app.editor.fretboard.commands;

import app.plugin.EditorMessages;
import app.editor.commands.ModelCommand3;
import app.editor.model.ContainerModel2;

public class RomanNumeralFretNumbersCommand extends ModelCommand3 {

	private final boolean romanNumerals;
	private boolean previousRomanNumerals;

	public RomanNumeralFretNumbersCommand(ContainerModel2 model, boolean romanNumerals) {
		// The label is the same for both directions, unlike the show/hide commands.
		super(EditorMessages.FretboardChangeRomanNumeralFretNumbersCommand_name, model);
		this.romanNumerals = romanNumerals;
	}

	@Override
	public void execute() {
		// Read first so that undo restores the replaced flag.
		previousRomanNumerals = ((ContainerModel2) getModel()).isRomanNumeralFretNumbers();
		((ContainerModel2) getModel()).setRomanNumeralFretNumbers(romanNumerals);
	}

	@Override
	public void undo() {
		((ContainerModel2) getModel()).setRomanNumeralFretNumbers(previousRomanNumerals);
	}
	
}

/*
 * Undoable command that switches the container model's display mode: execute records the current
 * mode before applying the new one, and undo writes that recorded mode back.
 */
package app.editor.fretboard.commands;

import app.editor.commands.ModelCommand3;
import app.editor.model.ContainerModel2;
import app.chart.model.DisplayMode;

public class ChangeOptionCommand extends ModelCommand3 {

	private final DisplayMode option;
	private DisplayMode previousOption;

	/**
	 * The option supplies the command's label through its commandDescription, so it must not be
	 * null.
	 */
	public ChangeOptionCommand(ContainerModel2 model, DisplayMode option) {
		super(option.commandDescription, model);
		this.option = option;
	}

	@Override
	public void execute() {
		// The old mode is read before the set; reversing the two steps would make undo restore the
		// new mode.
		previousOption = ((ContainerModel2) getModel()).getDisplayMode();
		((ContainerModel2) getModel()).setDisplayMode(option);
	}

	@Override
	public void undo() {
		((ContainerModel2) getModel()).setDisplayMode(previousOption);
	}
	
}

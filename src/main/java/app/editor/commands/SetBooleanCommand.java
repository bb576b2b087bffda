/*
 * Saves the element's transparent-background flag before setting the new value, so undo restores
 * whatever was set before execute.
 */
package app.editor.commands;

import app.model.ChildModel;

/**
 * Sets or clears the transparent background of a note marker or capo.
 */
public class SetBooleanCommand extends ModelCommand3 {

	private final boolean value;

	private boolean oldValue;

	public SetBooleanCommand(String label, ChildModel model, boolean value) {
		super(label, model);
		this.value = value;
	}

	@Override
	public void execute() {
		oldValue = ((ChildModel) getModel()).isTransparentBackground();
		((ChildModel) getModel()).setTransparentBackground(value);
	}

	@Override
	public void undo() {
		((ChildModel) getModel()).setTransparentBackground(oldValue);
	}
}

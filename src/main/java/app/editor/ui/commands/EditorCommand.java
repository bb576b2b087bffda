/*
 * Gives a command a label and an optional SelectionSync. The SelectionSync is null until
 * withSelection is called, and withSelection returns the command itself so the call can chain
 * after construction.
 */
package app.editor.ui.commands;

import app.editor.commands.SelectionSync;

import org.eclipse.gef.commands.Command;

/**
 * Base of commands that report the elements they touch to a selection.
 */
public abstract class EditorCommand extends Command {

	private SelectionSync target;

	protected EditorCommand(String label) {
		super(label);
	}

	public EditorCommand withSelection(SelectionSync selection) {
		this.target = selection;
		return this;
	}

	protected SelectionSync getTarget() {
		return target;
	}
}

/*
 * Undoable command that replaces only a dot's left background colour with a given RGB value.
 * Execute saves the current left colour before writing the new one, and undo writes the saved
 * value back.
 */
package app.editor.commands.marker;

import app.plugin.EditorMessages;
import app.editor.ui.commands.DotCommand;
import app.editor.model.Anchor;

import org.eclipse.swt.graphics.RGB;

/**
 * Sets the left background colour of a dot as an SWT RGB value.
 *
 */
public class ChangeDotBackgroundLeftColorCommand extends DotCommand {

	private RGB newLeftColor;
	private RGB oldLeftColor;


	public ChangeDotBackgroundLeftColorCommand(Anchor dot, RGB newLeftColor) {
		super(EditorMessages.ModifyDotBackgroundLeftColorCommand_label, dot);
		this.newLeftColor = newLeftColor;
	}

	@Override
	public void execute() {
		// The left colour is read here rather than in the constructor, so undo returns to the
		// value present right before execution, even if it changed after the command was built.
		oldLeftColor = getTarget().getBackgroundLeftColor();
		getTarget().setBackgroundLeftColor(newLeftColor);
	}

	@Override
	public void undo() {
		getTarget().setBackgroundLeftColor(oldLeftColor);
	}

}

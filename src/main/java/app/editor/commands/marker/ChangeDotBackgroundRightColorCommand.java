/*
 * Undoable command that replaces only a dot's right background colour with a given RGB value.
 * Execute saves the current right colour before writing the new one, and undo writes the saved
 * value back.
 */
package app.editor.commands.marker;

import app.plugin.EditorMessages;
import app.editor.ui.commands.DotCommand;
import app.editor.model.Anchor;

import org.eclipse.swt.graphics.RGB;

/**
 * Sets the right background colour of a dot as an SWT RGB value.
 *
 */
public class ChangeDotBackgroundRightColorCommand extends DotCommand {

	private RGB newRightColor;
	private RGB oldRightColor;


	public ChangeDotBackgroundRightColorCommand(Anchor dot, RGB newRightColor) {
		super(EditorMessages.ModifyDotBackgroundRightColorCommand_label, dot);
		this.newRightColor = newRightColor;
	}

	@Override
	public void execute() {
		// The right colour is read here rather than in the constructor, so undo returns to the
		// value present right before execution, even if it changed after the command was built.
		oldRightColor = getTarget().getBackgroundRightColor();
		getTarget().setBackgroundRightColor(newRightColor);
	}

	@Override
	public void undo() {
		getTarget().setBackgroundRightColor(oldRightColor);
	}

}

/*
 * Undoable command that replaces a dot's background colour with a given RGB value. Execute reads
 * the current colour before writing the new one, and undo writes that stored colour back, so undo
 * relies on execute having run first.
 */
package app.editor.commands.marker;

import app.plugin.EditorMessages;
import app.editor.ui.commands.DotCommand;
import app.editor.model.Anchor;

import org.eclipse.swt.graphics.RGB;

/**
 * Sets the background colour of a dot as an SWT RGB value.
 *
 */
public class ChangeDotBackgroundColorCommand extends DotCommand {

	private RGB newColor;
	private RGB oldColor;


	public ChangeDotBackgroundColorCommand(Anchor dot, RGB newColor) {
		super(EditorMessages.ModifyDotBackgroundColorCommand_label, dot);
		this.newColor = newColor;
	}

	@Override
	public void execute() {
		// The old colour is captured at execute time, not at construction, so undo restores
		// whatever colour the dot had just before this command ran.
		oldColor = getTarget().getBackgroundColor();
		getTarget().setBackgroundColor(newColor);
	}

	@Override
	public void undo() {
		getTarget().setBackgroundColor(oldColor);
	}

}

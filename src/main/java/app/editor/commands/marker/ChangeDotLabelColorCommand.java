/*
 * Undoable command that sets the colour of a dot's label. Execute saves the current label colour,
 * then writes the new RGB value, and undo writes the saved colour back.
 */
package app.editor.commands.marker;

import app.plugin.EditorMessages;
import app.editor.ui.commands.DotCommand;
import app.editor.model.Anchor;

import org.eclipse.swt.graphics.RGB;

public class ChangeDotLabelColorCommand extends DotCommand {

	private RGB oldColor;
	private RGB newColor;

	public ChangeDotLabelColorCommand(Anchor dot, RGB newColor) {
		super(EditorMessages.ModifyDotLabelColorCommand_label, dot);
		this.newColor = newColor;
	}

	@Override
	public void execute() {
		Anchor target = getTarget();
		// The old colour is read immediately before the write so that undo reverts exactly this
		// change.
		oldColor = target.getLabelColor();
		target.setLabelColor(newColor);
	}

	@Override
	public void undo() {
		getTarget().setLabelColor(oldColor);
	}
}

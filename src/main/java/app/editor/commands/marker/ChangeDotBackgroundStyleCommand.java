/*
 * Undoable command that sets a dot's background style. Execute saves the dot's current style and
 * then applies the new one, and undo reapplies the saved style.
 */
package app.editor.commands.marker;

import app.plugin.EditorMessages;
import app.editor.ui.commands.DotCommand;
import app.editor.model.Anchor;
import app.editor.style.BackgroundStyle;

public final class ChangeDotBackgroundStyleCommand extends DotCommand {

	private BackgroundStyle oldStyle;
	private final BackgroundStyle newStyle;

	public ChangeDotBackgroundStyleCommand(Anchor dot, BackgroundStyle newStyle) {
		super(EditorMessages.DotChangeBackgroundStyleCommand_commandText, dot);
		this.newStyle = newStyle;
	}

	@Override
	public void execute() {
		// The style must be saved before the setter runs; reversing these two steps would make
		// undo reapply the new style instead of the old one.
		oldStyle = getTarget().getBackgroundStyle();

		getTarget().setBackgroundStyle(newStyle);
	}

	@Override
	public void undo() {
		getTarget().setBackgroundStyle(oldStyle);

	}

}

/*
 * Undoable command that sets or clears a dot's outlined property, using a label that matches the
 * requested state.
 */
package app.editor.commands.marker;

import app.plugin.EditorMessages;
import app.editor.ui.commands.DotCommand;
import app.editor.model.Anchor;

/**
 * Set "IsOutlined" property on underlying model.
 *
 */
public final class ChangeDotOutlinedCommand extends DotCommand {

	private boolean outlined;

	public ChangeDotOutlinedCommand(Anchor dot, boolean outlined) {
		super(
			outlined ?
			EditorMessages.DotChangeIsOutlinedCommand_nameSetOutline :
			EditorMessages.DotChangeIsOutlinedCommand_nameClearOutline,
			dot
        );
		this.outlined = outlined;
	}

	@Override
	public void execute() {
		getTarget().setOutlined(outlined);
	}

	@Override
	public void undo() {
		// Undo writes the negation of the requested value instead of a stored one. This assumes
		// the dot held the opposite state before execute ran.
		getTarget().setOutlined(!outlined);
	}
}

/*
 * Undoable command that changes a dot's type to the given arrow spec. Undo restores the type read
 * when the command was constructed.
 */
package app.editor.commands.marker;

import app.plugin.EditorMessages;
import app.editor.ui.commands.DotCommand;
import app.model.ArrowSpec;
import app.editor.model.Anchor;

/** Changes the type of a dot.
 *
 */
public class ChangeDotTypeCommand extends DotCommand {

	private final ArrowSpec newType;
	private ArrowSpec oldType;

	public ChangeDotTypeCommand(Anchor dot, ArrowSpec newType) {
		super(EditorMessages.ModifyDotTypeCommand_name, dot);
		this.newType = newType;
		// The old type is taken at construction, so undo restores the type from command creation
		// rather than from the moment of execution.
		this.oldType = dot.getType();
	}

	@Override
	public void execute() {
		getTarget().setType(newType);
	}

	@Override
	public void undo() {
		getTarget().setType(oldType);
	}
}

/*
 * Changes a capo's type with undo. The old type is read in the constructor, not in execute, so
 * undo restores the type the model had when the command was built, even if it changed later.
 */
package app.editor.commands.capo;

import app.plugin.EditorMessages;
import app.core.editor.commands.ModelTargetCommand;
import app.core.model.BoxModel;
import app.editor.model.CapoType;

public class ModifyCapoTypeCommand extends ModelTargetCommand {
	public ModifyCapoTypeCommand(BoxModel boxModel, CapoType newType) {
		super(EditorMessages.ModifyCapoTypeCommand_name, boxModel);
		this.newType = newType;
		this.oldType = boxModel.getType();
	}

	@Override
	public void execute() {
		((BoxModel)this.getTarget()).setType(this.newType);
	}

	@Override
	public void undo() {
		((BoxModel)this.getTarget()).setType(this.oldType);
	}

	private final CapoType newType;
	private CapoType oldType;
}

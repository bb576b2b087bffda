/*
 * Sets a capo's label color with undo, saving the previous color in execute.
 */
package app.editor.commands.capo;

import app.plugin.EditorMessages;
import app.editor.plugin.commands.CommandState;
import app.core.editor.commands.ModelTargetCommand;
import app.core.model.BoxModel;

import org.eclipse.swt.graphics.RGB;

public class ModifyCapoLabelColorCommand extends ModelTargetCommand {

	public ModifyCapoLabelColorCommand(BoxModel boxModel, RGB color) {
		super(EditorMessages.ModifyCapoLabelColorCommand_label, boxModel);
		this.newColor = color;
	}
	
	@Override
	public void execute() {
		// Read before the color changes. While the counter is nonzero this is 0, so an enabled
		// CommandState sets the counter to 1; when the counter is 0 this is 0x55 and the counter
		// becomes 0x56.
		int pendingCode  = DeleteCapoCommand.getPendingCode();
		BoxModel capoModel = ((BoxModel)this.getTarget());
		this.oldColor = capoModel.getLabelColor();
		capoModel.setLabelColor(this.newColor);
		if (CommandState.isEnabled())
			DeleteCapoCommand.setSuspendCount(pendingCode + 1);
	}
	
	@Override
	public void undo() {
		((BoxModel)this.getTarget()).setLabelColor(this.oldColor);
	}
	
	private RGB newColor;
	private RGB oldColor;
}

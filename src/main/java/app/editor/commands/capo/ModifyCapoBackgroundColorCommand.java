/*
 * Sets a capo's background color with undo. execute reads the current color before writing the new
 * one, so undo restores the color present at the last execute, not at construction.
 */
package app.editor.commands.capo;

import app.plugin.EditorMessages;
import app.core.editor.commands.ModelTargetCommand;
import app.core.model.BoxModel;

import org.eclipse.swt.graphics.RGB;

public class ModifyCapoBackgroundColorCommand extends ModelTargetCommand {

	public ModifyCapoBackgroundColorCommand(BoxModel boxModel, RGB color) {
		super(EditorMessages.ModifyCapoBackgroundColorCommand_label, boxModel);
		this.newColor = color;
	}
	
	@Override
	public void execute() {
		this.oldColor = ((BoxModel)this.getTarget()).getBackgroundColor();
		((BoxModel)this.getTarget()).setBackgroundColor(this.newColor);
	}
	
	@Override
	public void undo() {
		((BoxModel)this.getTarget()).setBackgroundColor(this.oldColor);
	}
	
	private RGB newColor;
	private RGB oldColor;
}

/*
 * Chooses the set or clear label from the flag and passes the model and flag to SetBooleanCommand,
 * which holds the behaviour.
 */
package app.editor.commands.capo;

import app.plugin.EditorMessages;
import app.editor.commands.SetBooleanCommand;
import app.core.model.BoxModel;

public class ModifyCapoTransparentBackgroundCommand extends SetBooleanCommand {
	public ModifyCapoTransparentBackgroundCommand(BoxModel boxModel, boolean flag) {
		super(flag?
				EditorMessages.ModifyCapoTransparentBackgroundCommand_setLabel:
				EditorMessages.ModifyCapoTransparentBackgroundCommand_clearLabel, 
				boxModel, flag);
	}
}

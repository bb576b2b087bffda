/*
 * The constructor is package-private, so instances come from CapoCommandFactory; all value-setting
 * behaviour is inherited from SetValueCommand under the given name.
 */
package app.editor.commands.capo;

import app.editor.commands.SetValueCommand;
import app.core.model.BoxModel;
import app.core.model.CapoPropertySource;

public class CapoPositionCommand extends SetValueCommand {
	CapoPositionCommand(
			String commandName, 
			BoxModel capoModel, 
			CapoPropertySource labelSource) {
		super(commandName, capoModel, labelSource);
	}
}

/*
 * Gives ConnectionEditCommand the capo-creation name and passes the box model and container model
 * through unchanged; all behaviour is inherited.
 */
package app.editor.commands.capo;

import app.plugin.EditorMessages;
import app.editor.commands.ConnectionEditCommand;
import app.core.model.BoxModel;
import app.editor.model.ContainerModel2;

public class CreateCapoCommand extends ConnectionEditCommand
{
	public CreateCapoCommand(BoxModel model, ContainerModel2 containerModel) {
		super(EditorMessages.CapoCreateCommand_name, 
				model, 
				containerModel);
	}
}

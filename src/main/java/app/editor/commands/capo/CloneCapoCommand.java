package app.editor.commands.capo;

import app.plugin.EditorMessages;
import app.core.editor.commands.ModelCommand;
import app.editor.commands.SelectionSync;
import app.editor.connection.ContainerPart;

/**
 * Adds only the clone name; all behaviour comes from ModelCommand.
 */
public class CloneCapoCommand extends ModelCommand {
	public CloneCapoCommand(ContainerPart part, SelectionSync selectionSync) {
		super(EditorMessages.CapoCloneCommand_name, 
				part, selectionSync);
	}
}

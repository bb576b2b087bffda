package app.editor.commands.capo;

import app.plugin.EditorMessages;
import app.editor.commands.CommandHandler;
import app.editor.commands.SelectionSync;
import app.editor.connection.ContainerPart;

/**
 * Adds only the clone name; all behaviour comes from CommandHandler.
 */
public class CloneCapoCommand extends CommandHandler {
	public CloneCapoCommand(ContainerPart part, SelectionSync selectionSync) {
		super(EditorMessages.CapoCloneCommand_name, 
				part, selectionSync);
	}
}

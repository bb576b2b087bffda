package app.editor.commands.marker;

import app.plugin.EditorMessages;
import app.editor.commands.CommandHandler;
import app.editor.commands.SelectionSync;
import app.editor.connection.ContainerPart;

/**
 * Adds only the clone label; the command's behavior comes from CommandHandler.
 */
public class CloneDotCommand extends CommandHandler {
    public CloneDotCommand(ContainerPart containerPart, SelectionSync selectionService) {
        super(EditorMessages.DotCloneCommand_name, containerPart, selectionService);
    }
}

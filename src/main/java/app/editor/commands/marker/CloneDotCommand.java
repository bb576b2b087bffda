package app.editor.commands.marker;

import app.plugin.EditorMessages;
import app.core.editor.commands.DotCommand;
import app.editor.commands.SelectionSync;
import app.editor.connection.ContainerPart;

/**
 * Adds only the clone label; the command's behavior comes from DotCommand.
 */
public class CloneDotCommand extends DotCommand {
    public CloneDotCommand(ContainerPart containerPart, SelectionSync selectionService) {
        super(EditorMessages.DotCloneCommand_name, containerPart, selectionService);
    }
}

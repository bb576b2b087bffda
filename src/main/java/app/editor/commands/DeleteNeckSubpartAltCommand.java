package app.editor.commands;

import app.plugin.EditorMessages;
import app.editor.model.ContainerModel;

/**
 * The Class DeleteNeckSubpartAltCommand.
 */
public class DeleteNeckSubpartAltCommand extends ModelUpdateCommand {
  
  /**
   * Instantiates a new delete neck subpart alt command.
   *
   * @param target the target
   */
  public DeleteNeckSubpartAltCommand(ContainerModel target) {
    // Same behaviour as DeleteNeckSubpartCommand for a ContainerModel target; canExecute still
    // requires it to be a ModelElement.
    super(EditorMessages.DeleteNeckDiagramSubpartCommand_name, target);
  }
}

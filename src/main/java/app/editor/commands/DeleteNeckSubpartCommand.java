package app.editor.commands;

import app.plugin.EditorMessages;
import app.core.model.Branch;

/**
 * The Class DeleteNeckSubpartCommand.
 */
public class DeleteNeckSubpartCommand extends ModelUpdateCommand {
  
  /**
   * Instantiates a new delete neck subpart command.
   *
   * @param target the target
   */
  public DeleteNeckSubpartCommand(Branch target) {
    // Uses the same message name as DeleteNeckSubpartAltCommand; only the target type differs.
    super(EditorMessages.DeleteNeckDiagramSubpartCommand_name, target);
  }
}

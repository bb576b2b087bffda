/*
 * Swaps a child's fingering layout to a new value and back.
 */
package app.editor.commands;

import app.plugin.EditorMessages;
import app.model.ChildModel;
import app.model.NodeLayout;

public class ModifyFretboardChildFingeringCommand extends ModelCommand3
{
  private final NodeLayout newFingering;
  private NodeLayout oldFingering;

  public ModifyFretboardChildFingeringCommand(ChildModel model, NodeLayout fingering)
  {
    super(EditorMessages.ModifyFretboardChildFingeringCommand_label, model);
    this.newFingering = fingering;
    // The old fingering is read when the command is built, not on execute, so undo restores the
    // value present at construction.
    this.oldFingering = model.getFingering();
  }

  @Override
  public void execute()
  {
    ((ChildModel) getModel()).setFingering(newFingering);
  }

  @Override
  public void undo()
  {
    ((ChildModel) getModel()).setFingering(oldFingering);
  }
}

/*
 * Moves a child within a layer by one place between index and index - 1, with undo passing the
 * same two indexes in reverse order.
 */
package app.editor.commands;

import app.plugin.EditorMessages;
import app.editor.model.ChildListModel;

import org.eclipse.gef.commands.Command;

public class SendBackwardCommand extends Command
{
  private ChildListModel layer;

  private int index;

  public SendBackwardCommand(ChildListModel layer, int index)
  {
    super(EditorMessages.SendBackwardCommand_name);
    this.layer = layer;
    this.index = index;
  }

  public boolean canExecute()
  {
    if (layer == null) return false;
    // Index 0 is rejected because index - 1 would be -1.
    if (index <= 0) return false;
    return true;
  }

  public void execute()
  {
    layer.moveChild(index - 1, index);
  }

  public void undo()
  {
    layer.moveChild(index, index - 1);
  }

  public void dispose()
  {
    layer = null;
  }
}

/*
 * Command swapping the child at index with the one above it in a ChildListModel; undo makes the
 * same move in reverse.
 */
package app.editor.commands;

import app.plugin.EditorMessages;
import app.editor.model.ChildListModel;

import org.eclipse.gef.commands.Command;

/**
 * Moves the child at an index one step up in the z-order.
 */
public class BringForwardCommand extends Command
{
  private ChildListModel layer;

  private int index;

  public BringForwardCommand(ChildListModel layer, int index)
  {
    super(EditorMessages.BringForwardCommand_name);
    this.layer = layer;
    this.index = index;
  }

  public boolean canExecute()
  {
    if (layer == null) return false;
    // The top child, at size-1, has nothing above it; for example, with 4 items only indexes 0 to
    // 2 qualify.
    if (index < 0 || index >= layer.getItems().size() - 1) return false;
    return true;
  }

  public void execute()
  {
    // For adjacent positions this leaves the child from index one step higher.
    layer.moveChild(index + 1, index);
  }

  public void undo()
  {
    layer.moveChild(index, index + 1);
  }

  public void dispose()
  {
    layer = null;
  }
}

/*
 * Groups two font size adjustment commands for one child, one acting on the child and one on its
 * fretboard, into a single undoable step whose execute, undo and availability checks all delegate
 * to the inner compound.
 */
package app.editor.commands;

import app.model.ChildModel;
import app.editor.fretboard.commands.SetFontSizeAdjustmentCommand;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;

/**
 * Runs both font size adjustment commands together.
 */
public class CompoundFontSizeCommand extends ModelCommand3
{
  private CompoundCommand commands;

  public CompoundFontSizeCommand(ChildModel model, Number shiftAmount)
  {
    super("", model);
    // Truncates the shift, so 2.7 becomes 2, and both inner commands get the same whole value.
    int adjustment = shiftAmount.intValue();

    Command legacyCommand = new ModifyFretboardChildFontSizeAdjustmentCommand(model, adjustment);
    Command modernCommand = new SetFontSizeAdjustmentCommand(model.getFretboard(), adjustment);
    commands = new CompoundCommand();
    commands.add(legacyCommand);
    commands.add(modernCommand);

    setLabel(legacyCommand.getLabel());
  }

  @Override
  public void execute()
  {
    commands.execute();
  }

  @Override
  public void undo()
  {
    commands.undo();
  }

  @Override
  public boolean canExecute()
  {
    return commands.canExecute();
  }

  @Override
  public boolean canUndo()
  {
    return commands.canUndo();
  }
}

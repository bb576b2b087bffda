/*
 * Runs two commands as one: the first sets the element's font size source to the common-fret or
 * default setting, and the second switches the fretboard's font size adjustment. Both sit in a
 * compound command that execute, undo and the two checks hand off to. Undo therefore reverses them
 * in reverse order, and the pair can run or undo only when both can.
 */
package app.editor.commands;

import app.plugin.EditorMessages;
import app.editor.fretboard.commands.UseFontSizeAdjustmentCommand;
import app.editor.model.FingerType;
import app.model.ChildModel;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;

/**
 * Turns the font size adjustment on or off for an element and its fretboard together.
 */
public class CompoundFontSizeCommand2 extends ModelCommand3
{
  private CompoundCommand commands;

  public CompoundFontSizeCommand2(ChildModel model, boolean use)
  {
    super("", model);

    Command legacyCommand = new ModifyCapoPropertyCommand(EditorMessages.ModifyFretboardChildFontSizeAdjustmentUsageCommand_label,
        model, model.getFontSettings().forType(use ? FingerType.COMMON_FRET_SIZE : FingerType.DEFAULT_SIZE));
    Command modernCommand = new UseFontSizeAdjustmentCommand(model.getFretboard(), use);
    commands = new CompoundCommand();
    commands.add(legacyCommand);
    commands.add(modernCommand);

    // The super call gets an empty label, so the label shown is the first command's.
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

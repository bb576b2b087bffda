package app.editor.commands;

import app.plugin.EditorMessages;
import app.model.ChildModel;
import app.editor.model.FingerType;
import app.core.model.FontSizeSource;

public class ModifyFretboardChildFontSizeAdjustmentCommand extends ModelCommand3
{
  private int previousSize;
  private int fontSize;

  public ModifyFretboardChildFontSizeAdjustmentCommand(ChildModel model, Number shiftAmount)
  {
    this(model, shiftAmount.intValue());
  }

  public ModifyFretboardChildFontSizeAdjustmentCommand(ChildModel model, int fontSize)
  {
    super(EditorMessages.ModifyFretboardChildFontSizeAdjustmentCommand_label, model);
    this.fontSize = fontSize;
  }

  @Override
  public void execute()
  {
    ChildModel child = (ChildModel) getModel();
    previousSize = child.getFontSettings().getAdjustment();
    child.setFontSize(sizeOf(fontSize));
  }

  @Override
  public void undo()
  {
    ((ChildModel) getModel()).setFontSize(sizeOf(previousSize));
  }

  private FontSizeSource sizeOf(int size)
  {
    return ((ChildModel) getModel()).getFontSettings().forType(FingerType.COMMON_FRET_SIZE).withAdjustment(size);
  }
}

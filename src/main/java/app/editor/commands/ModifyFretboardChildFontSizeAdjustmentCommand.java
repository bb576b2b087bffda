/*
 * Sets a child's common fret font size from a whole-number adjustment, remembering the previous
 * adjustment so undo can reapply it.
 */
package app.editor.commands;

import app.plugin.EditorMessages;
import app.model.ChildModel;
import app.editor.model.FingerType;
import app.core.model.FontSizeSource;

public class ModifyFretboardChildFontSizeAdjustmentCommand extends ModelCommand3
{
  private int previousAdjustment;
  private int adjustment;

  public ModifyFretboardChildFontSizeAdjustmentCommand(ChildModel model, Number shiftAmount)
  {
    this(model, shiftAmount.intValue());
  }

  public ModifyFretboardChildFontSizeAdjustmentCommand(ChildModel model, int adjustment)
  {
    super(EditorMessages.ModifyFretboardChildFontSizeAdjustmentCommand_label, model);
    this.adjustment = adjustment;
  }

  @Override
  public void execute()
  {
    ChildModel child = (ChildModel) getModel();
    // Read only at execute time, so undo must follow an execute; before that it holds 0.
    previousAdjustment = child.getFontSettings().getAdjustment();
    child.setFontSize(sizeOf(adjustment));
  }

  @Override
  public void undo()
  {
    ((ChildModel) getModel()).setFontSize(sizeOf(previousAdjustment));
  }

  private FontSizeSource sizeOf(int size)
  {
    // Builds the size from the child's current font settings for the common fret type, changing
    // only the adjustment.
    return ((ChildModel) getModel()).getFontSettings().forType(FingerType.COMMON_FRET_SIZE).withAdjustment(size);
  }
}

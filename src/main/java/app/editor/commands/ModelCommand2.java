/*
 * Base GEF command that can carry a SelectionSync target: applyChange and revertChange pass the
 * model to it, then ask it to apply its selection, doing nothing more when no target is set. A
 * static flag shared by every instance drives canRun.
 */
package app.editor.commands;

import app.model.ModelElement;

import java.util.Optional;

import org.eclipse.gef.commands.Command;

public class ModelCommand2 extends Command implements PartCommand
{
  private SelectionSync target;
  private static boolean enabled;

  static {
    if (isEnabled()) {
      setEnabled(true);
    }
  }

  public ModelCommand2(String title)
  {
    super(title);
  }

  /**
   * Returns this so the call can be chained after construction.
   */
  public Command setTarget(SelectionSync target)
  {
    this.target = target;
    return this;
  }

  protected SelectionSync getTarget()
  {
    return this.target;
  }

  protected void applyChange(ModelElement model)
  {
    SelectionSync.addIfPresent(model, getTarget());
    notifyTarget();
  }

  protected void revertChange(ModelElement model)
  {
    SelectionSync.setIfPresent(model, getTarget());
    notifyTarget();
  }

  private void notifyTarget()
  {
    Optional.ofNullable(getTarget())
            .ifPresent(SelectionSync::applySelection);
  }

  public static void setEnabled(boolean enabled)
  {
    ModelCommand2.enabled = enabled;
  }

  public static boolean isEnabled()
  {
    return enabled;
  }

  /**
   * True only while the shared flag is off.
   */
  public static boolean canRun()
  {
    return !isEnabled();
  }
}

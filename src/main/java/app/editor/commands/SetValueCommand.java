package app.editor.commands;

import app.model.ChildModel;
import app.model.ElementModel;
import app.model.ModelElement;

/**
 * The Class SetValueCommand.
 */
public class SetValueCommand extends ElementCommand {
  
  /** The applicable. */
  private final boolean applicable;
  
  /** The previous value. */
  private ElementModel previousValue;
  
  /** The new value. */
  private final ElementModel newValue;
  
  /**
   * Instantiates a new sets the value command.
   *
   * @param name the name
   * @param target the target
   * @param value the value
   */
  public SetValueCommand(String name, ChildModel target, ElementModel value) {
    super(name, target);
    // Always true, so canExecute is always true and the guards in execute and undo never skip.
    applicable = true;
    newValue = value;
  }
  
  @Override
  public boolean canExecute() {
    return applicable;
  }
  
  @Override
  public void execute() {
    if (applicable) {
      // The old value is captured at each execute, so undo restores the value from just before the
      // latest execute.
      previousValue = ((ChildModel)getElement()).getValue();
      ((ChildModel)getElement()).setValue(newValue);
      SelectionSync.addIfPresent((ModelElement)getElement(), getTarget());
    } 
  }
  
  @Override
  public void undo() {
    if (applicable) {
      ((ChildModel)getElement()).setValue(previousValue);
      // Selection is resynced after the restore, as it is after execute.
      SelectionSync.addIfPresent((ModelElement)getElement(), getTarget());
    } 
  }
}

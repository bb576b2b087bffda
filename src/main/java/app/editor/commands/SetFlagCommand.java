package app.editor.commands;

import app.model.ChildModel;
import app.editor.model.ConnectionModel;
import app.editor.model.ContainerModel2;
import app.model.ModelElement;

import java.util.Collection;
import java.util.Iterator;

/**
 * The Class SetFlagCommand.
 */
public class SetFlagCommand extends ElementCommand {
  
  /** The container. */
  private final ContainerModel2 container;
  
  /** The enable. */
  private boolean enabled;
  
  /** The applied. */
  private boolean applied;
  
  /** The targets. */
  private Collection sources, targets;
  
  /**
   * Instantiates a new sets the flag command.
   *
   * @param name the name
   * @param target the target
   * @param enabled the enabled
   */
  public SetFlagCommand(String name, ChildModel target, boolean enabled) {
    super(name, target);
    // The container is the target's container at construction time and does not follow later moves.
    this.container = target.getContainer();
    this.enabled = enabled;
  }
  
  /**
   * Instantiates a new sets the flag command.
   *
   * @param name the name
   * @param target the target
   */
  public SetFlagCommand(String name, ChildModel target) {
    // Defaults the flag to enabled.
    this(name, target, true);
  }
  
  /**
   * Sets the enabled.
   *
   * @param value the new enabled
   */
  public void setEnabled(boolean value) {
    // Takes effect on the next redo, which passes this value to deleteElement.
    enabled = value;
  }
  
  /**
   * Gets the container.
   *
   * @return the container
   */
  protected ContainerModel2 getContainer() {
    return container;
  }
  
  public boolean canExecute() {
    if (container.getElements().size() > 1) {
      return true;
    }
    return true;
  }
  
  public boolean canUndo() {
    return applied;
  }
  
  @Override
  public void execute() {
    // Connections are read at execute time, not construction, and redo and undo reuse these same
    // collections.
    sources = ((ChildModel)getElement()).getSourceConnections();
    targets = ((ChildModel)getElement()).getTargetConnections();
    redo();
  }
  
  @Override
  public void redo() {
    // applied holds deleteElement's result; detaching, onApplied and canUndo all depend on it.
    applied = container.deleteElement((ModelElement)getElement(), enabled);
    if (applied) {
      detachAll(sources);
      detachAll(targets);
      onApplied();
    } 
  }
  
  /**
   * Fired after flag is applied during execute/redo.
   */
  protected void onApplied() {}
  
  @Override
  public void undo() {
    boolean ok = container.addElement((ModelElement)getElement());
    if (ok) {
      attachAll(sources);
      attachAll(targets);
      onUndone();
      // Selection is synced last, after onUndone has run.
      SelectionSync.addIfPresent((ModelElement)getElement(), getTarget());
    } 
  }
  
  /**
   * Fired after flag is removed during undo.
   */
  protected void onUndone() {}
  
  /**
   * Detach all.
   *
   * @param items the items
   */
  private void detachAll(Collection items) {
    // The body is empty; detach runs in the update clause, once per item.
    for (Iterator i = items.iterator(); i.hasNext(); 
      ((ConnectionModel)i.next()).detach());
  }
  
  /**
   * Attach all.
   *
   * @param items the items
   */
  private void attachAll(Collection items) {
    // The body is empty; attach runs in the update clause, once per item.
    for (Iterator i = items.iterator(); i.hasNext(); 
      ((ConnectionModel)i.next()).attach());
  }
}

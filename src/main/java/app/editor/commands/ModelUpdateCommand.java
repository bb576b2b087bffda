package app.editor.commands;

import app.model.CompoundRequest;
import app.editor.model.ConnectionModel;
import app.model.EditableElement;
import app.model.ModelElement;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The Class ModelUpdateCommand.
 */
public class ModelUpdateCommand extends ModelCommand3 {
	  
  /**
   * Instantiates a new model update command.
   *
   * @param name the name
   * @param target the target
   */
  public ModelUpdateCommand(String name, EditableElement target) {
    super(name, target);
    // The assertion only runs with assertions enabled; otherwise a null target is accepted here.
    assert (target != null);
    affectedItems = new ArrayList();
  }
  
  /** The affected items. */
  private Collection affectedItems;
  
  /** The executed. */
  private boolean executed;
  
  public boolean canExecute() {
    return getElement() instanceof ModelElement;
  }
  
  public boolean canUndo() {
    return executed;
  }
  
  protected boolean isExecuted() {
    return executed;
  }
  
  public void execute() {
    // Only a CompoundRequest target adds connections; for any other element the list stays empty
    // and redo and undo only move the element.
    if (getElement() instanceof CompoundRequest) {
      CompoundRequest request = (CompoundRequest)getElement();
      affectedItems.addAll(request.getSourceConnections());
      affectedItems.addAll(request.getTargetConnections());
    } 
    redo();
  }
  
  public void redo() {
    // executed holds whether removeChild succeeded, so connections are detached and canUndo turns
    // true only after a real removal.
    executed = ((EditableElement)getElement()).getParent().removeChild(
        (ModelElement)getElement());
    if (executed)
      detachAll(affectedItems); 
  }
  
  public void undo() {
    boolean restored = ((EditableElement)getElement()).getParent().addChild(
        (ModelElement)getElement());
    if (restored)
      attachAll(affectedItems); 
    // A failed re-add leaves executed true, so the command can still be undone.
    executed = !restored;
  }
  
  private static void attachAll(Collection items) {
    items.forEach(item -> ((ConnectionModel)item).attach());
  }
  
  private static void detachAll(Collection items) {
    items.forEach(item -> ((ConnectionModel)item).detach());
  }
}

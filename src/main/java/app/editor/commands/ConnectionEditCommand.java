package app.editor.commands;

import app.model.ChildModel;
import app.editor.model.ConnectionModel;
import app.editor.model.ContainerModel2;
import app.model.ModelElement;

import java.util.Collection;
import java.util.stream.Stream;

/**
 * The Class ConnectionEditCommand.
 */
public class ConnectionEditCommand extends ElementCommand implements ModelProvider {
  
  /** The container. */
  private final ContainerModel2 container;
  
  /** The source elements. */
  private final Collection sourceElements;
  
  /** The target elements. */
  private final Collection targetElements;
  
  /**
   * Instantiates a new connection edit command.
   *
   * @param name the name
   * @param target the target
   * @param container the container
   */
  public ConnectionEditCommand(String name, ChildModel target, ContainerModel2 container) {
    super(name, target);
    // Both collections are read at construction, and getModel uses these rather than a fresh read.
    sourceElements = target.getSourceConnections();
    targetElements = target.getTargetConnections();
    this.container = container;
  }
  
  @Override
  public void execute() {
    container.addElement((ModelElement)getElement());
    // Runs after the element is added to the container, so selection syncs with the new state.
    SelectionSync.addIfPresent((ModelElement)getElement(), getTarget());
  }
  
  @Override
  public void undo() {
    container.removeElement((ModelElement)getElement());
  }
  
  /**
   * Gets the container.
   *
   * @return the container
   */
  public ContainerModel2 getContainer() {
    return container;
  }
  
  /**
   * Removes the matching source and target connections from the element and detaches them.
   */
  @Override
  public void removeConnections() {
    // Only removable connections are handled; each is removed from the element first, then
    // detached.
    Stream.concat(sourceElements.stream(), targetElements.stream())
        .filter(c -> ((ConnectionModel)c).isRemovable())
        .forEach(c -> {
          ((ChildModel)getElement()).removeConnection((ConnectionModel)c);
          ((ConnectionModel)c).detach();
        });
  }
}

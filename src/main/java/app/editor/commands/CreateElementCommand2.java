package app.editor.commands;

import app.plugin.EditorMessages;
import app.editor.model.ChildListModel;
import app.model.EditableElement;
import app.model.ModelElement;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * The Class CreateElementCommand2.
 */
public class CreateElementCommand2 extends ModelCommand3 {
  
  /** The parent. */
  private final ChildListModel parent;
  
  /** The bounds. */
  private final Rectangle bounds;
  
  /**
   * Instantiates a new creates the element command2.
   *
   * @param target the target
   * @param parent the parent
   * @param bounds the bounds
   */
  public CreateElementCommand2(EditableElement target, ChildListModel parent, Rectangle bounds) {
    super(EditorMessages.DefaultModelElementCreateCommand_name, target);
    this.parent = parent;
    this.bounds = bounds;
  }
  
  public boolean canExecute() {
    // All three are required because execute and redo dereference them.
    return (getElement() != null && 
      parent != null && 
      bounds != null);
  }
  
  public void execute() {
    ((EditableElement)getElement()).setLocation(bounds.getLocation());
    Dimension origSize = bounds.getSize();
    // A zero or negative side keeps the element's own size, e.g. 0x50 leaves it unchanged; the
    // location is always set.
    if (origSize.width > 0 && 
      origSize.height > 0)
      ((EditableElement) getElement()).setSize(origSize);
    // Redo only adds the child, so redoing does not reset the location or size.
    redo();
  }
  
  public void redo() {
    parent.addChild((ModelElement)getElement());
  }
  
  public void undo() {
    parent.removeChild((ModelElement)getElement());
  }
}

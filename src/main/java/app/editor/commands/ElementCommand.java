package app.editor.commands;

import app.model.ModelElement;

/**
 * The Class ElementCommand.
 */
public class ElementCommand extends ModelCommand3 {
  
  /**
   * Instantiates a new element command.
   *
   * @param name the name
   * @param target the target
   */
  public ElementCommand(String name, ModelElement target) {
    // Taking only a ModelElement lets subclasses cast getElement() without checking.
    super(name, target);
  }
  
  /** The selection told of the changed element. */
  private SelectionSync selection;
  
  /** Sets the selection and returns this command. */
  public ElementCommand withSelection(SelectionSync selection) {
    setSelection(selection);
    return this;
  }

  public void setSelection(SelectionSync selection) {
    this.selection = selection;
  }
  
  /** The selection, which subclasses pass to {@link SelectionSync#addIfPresent}. */
  public SelectionSync getTarget() {
    return selection;
  }
}

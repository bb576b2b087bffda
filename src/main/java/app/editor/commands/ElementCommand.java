package app.editor.commands;

import app.plugin.model.ModelElement;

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
}

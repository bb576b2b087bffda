package app.editor.actions;

/**
 * Marks a type under which the editor offers a describing action (title, legend, notes ...).
 */
public interface Describable {

}

package app.editor.actions;

/**
 * The editor's adapter key for its header action.
 */
public interface HeaderDescribable extends Describable {

}

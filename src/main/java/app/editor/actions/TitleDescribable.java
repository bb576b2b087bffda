package app.editor.actions;

/**
 * The editor's adapter key for its title action.
 */
public interface TitleDescribable extends Describable {

}

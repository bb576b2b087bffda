package app.editor.actions;

/**
 * The editor's adapter key for its footer action.
 */
public interface FooterDescribable extends Describable {

}

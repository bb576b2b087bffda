package app.editor.actions;

/**
 * The editor's adapter key for its comment action.
 */
public interface CommentDescribable extends Describable {

}

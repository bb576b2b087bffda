package app.editor.actions;

/**
 * The editor's adapter key for its caption action.
 */
public interface CaptionDescribable extends Describable {

}

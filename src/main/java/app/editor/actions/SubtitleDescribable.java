package app.editor.actions;

/**
 * The editor's adapter key for its subtitle action.
 */
public interface SubtitleDescribable extends Describable {

}

package app.editor.actions;

/**
 * The editor's adapter key for its note action.
 */
public interface NoteDescribable extends Describable {

}

/*
 * One-method callback the editor offers as an adapter; TuningHandler looks it up and calls it.
 */
package app.editor.actions;

/**
 * Edits the tunings of the editor's document; the editor offers it as an adapter.
 */
@FunctionalInterface
public interface EditTuningHandler {

	void editTuning();
}

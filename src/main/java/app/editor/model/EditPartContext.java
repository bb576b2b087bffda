/*
 * Wraps a restoring action; each restore call runs it again, so restoring twice repeats it.
 */
package app.editor.model;

/**
 * A saved model setting that can be put back.
 */
public class EditPartContext {
	private final Runnable restorer;

	public EditPartContext(Runnable restorer) {
		this.restorer = restorer;
	}

	/** Puts the saved setting back. */
	public void restore() {
		restorer.run();
	}
}

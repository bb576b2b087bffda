/*
 * Immutable snapshot of a title text and its shown flag, read back through the two getters when
 * restoring.
 */
package app.editor.model;

/**
 * A fretboard's title and whether it was shown, kept to restore it.
 */
public final class TitleState {
	private final String title;

	private final boolean shown;

	public TitleState(String title, boolean shown) {
		this.title = title;
		this.shown = shown;
	}

	public String getTitle() {
		return title;
	}

	public boolean isShown() {
		return shown;
	}
}

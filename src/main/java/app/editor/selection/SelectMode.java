/*
 * Keeps the current primary-selection mode in one static field, starting at LAST_SELECTED.
 */
package app.editor.selection;

/**
 * Which of several selected parts becomes the primary selection.
 */
public enum SelectMode {
	FIRST_SELECTED, LAST_SELECTED;

	private static SelectMode mode = LAST_SELECTED;

	public static SelectMode current() {
		return mode;
	}
}

/*
 * Resets a marker in its cell: left and top offsets set to zero with the flag true, then the
 * default size mode.
 */
package app.editor.model;

/**
 * Places a note marker in its fretboard cell.
 */
public final class DotLayout {
	private DotLayout() {
	}

	/** Centres a marker that has moved in its new cell again and gives it the default size. */
	public static void refreshSize(Anchor marker) {
		marker.setLeft(0, true);
		marker.setTop(0, true);
		marker.setSizeMode(SizeMode.DEFAULT_SIZE);
	}
}

/*
 * Keeps one static String for the whole JVM, not one per editor; getMarker and getState both
 * return it, and setMarker replaces it.
 */
package app.editor.connection;

/**
 * Holds the state marker the parts' loops read; null unless set.
 */
public final class SelectionUtil {

	private static String marker;

	private SelectionUtil() {
	}

	public static String getMarker() {
		return marker;
	}

	public static String getState() {
		return marker;
	}

	public static void setMarker(final String newMarker) {
		marker = newMarker;
	}
}

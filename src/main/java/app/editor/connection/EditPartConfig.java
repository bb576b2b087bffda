/*
 * Static holder with no instances, so all flow parts share the one switch.
 */
package app.editor.connection;

/**
 * Switch read by the flow parts while they hand a caret search on: unset (null) the
 * search stops at the first part that answers it.
 */
final class EditPartConfig {

	private static int[] mode;

	private EditPartConfig() {
	}

	static int[] getMode() {
		return mode;
	}
}

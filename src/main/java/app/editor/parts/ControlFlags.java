/*
 * Keeps one static int array, reachable through get(); the private constructor blocks instances.
 */
package app.editor.parts;

/**
 * Switch read by the text drag tracker: unset (null) it keeps the drag inside the
 * block it began in and stops at the first leaf it finds.
 */
final class ControlFlags {

	private static int[] flags;

	private ControlFlags() {
	}

	static int[] get() {
		return flags;
	}
}

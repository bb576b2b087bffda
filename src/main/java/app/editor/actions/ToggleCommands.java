/*
 * Holds one static flag shared by all callers; toggle overwrites it.
 */
package app.editor.actions;

/**
 * The toggled state a {@link SelectionHandler} sets.
 */
class ToggleCommands {

	private static boolean toggled;

	static void toggle(boolean on) {
		toggled = on;
	}
}

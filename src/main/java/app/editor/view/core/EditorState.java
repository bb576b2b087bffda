/*
 * Holds one static flag shared program-wide. It is false until setEnabled is called and gives no
 * notification when it changes.
 */
package app.editor.view.core;

/**
 * Whether the editor's drag feedback runs in its enabled mode.
 */
public final class EditorState {

	private static boolean enabled;

	private EditorState() {
	}

	public static boolean isEnabled() {
		return enabled;
	}

	public static void setEnabled(boolean value) {
		enabled = value;
	}
}

/*
 * Holds one static boolean that commands share. canRun is its negation, so commands may run only
 * while the flag is off.
 */
package app.editor.plugin.commands;

/**
 * A shared flag read and toggled by several commands.
 */
public final class CommandState {

	private static boolean enabled;

	private CommandState() {
	}

	public static void setEnabled(boolean enabled) {
		CommandState.enabled = enabled;
	}

	public static boolean isEnabled() {
		return enabled;
	}

	public static boolean canRun() {
		return !isEnabled();
	}
}

/*
 * Exposes one static boolean to commands, read-only through isEnabled. The class cannot be
 * instantiated.
 */
package app.editor.plugin.commands;

/**
 * A shared flag read by commands.
 */
public final class CommandSettings {

	private static boolean enabled;

	private CommandSettings() {
	}

	public static boolean isEnabled() {
		return enabled;
	}
}

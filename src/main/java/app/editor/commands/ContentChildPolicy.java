/*
 * Holds two switches in static fields, so every instance and every editor reads and sets the same
 * values. The editor passed to the constructor is not kept.
 */
package app.editor.commands;

import app.editor.grid.CapsLockKeyHandler;

import org.eclipse.ui.IEditorPart;

/**
 * Key handler of the diagram editor's canvas, with the shared switches the tools and text
 * painters read.
 */
public class ContentChildPolicy extends CapsLockKeyHandler {

	private static boolean active;

	private static boolean enabled;

	public ContentChildPolicy(IEditorPart editor) {
	}

	public static boolean isActive() {
		return active;
	}

	public static void setActive(boolean active) {
		ContentChildPolicy.active = active;
	}

	public static boolean isEnabled() {
		return enabled;
	}

	public static void setEnabled(boolean enabled) {
		ContentChildPolicy.enabled = enabled;
	}

	/**
	 * True exactly when the enabled switch is off.
	 */
	public static boolean canRun() {
		return !isEnabled();
	}
}

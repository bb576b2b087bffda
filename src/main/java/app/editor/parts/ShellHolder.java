/*
 * Keeps one shell in a static field: setShell replaces it and getShell reads it. The class cannot
 * be instantiated.
 */
package app.editor.parts;

import org.eclipse.swt.widgets.Shell;

/**
 * Holds a shell the editor opened, to be disposed when the workbench shuts down.
 */
final class ShellHolder {

	private static Shell shell;

	private ShellHolder() {
	}

	static Shell getShell() {
		return shell;
	}

	static void setShell(final Shell newShell) {
		shell = newShell;
	}
}

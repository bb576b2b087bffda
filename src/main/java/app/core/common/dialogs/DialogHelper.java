/*
 * Opens standard message dialogs over a given shell.
 */
package app.core.common.dialogs;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.widgets.Shell;

/**
 * Standard dialogs of the editor.
 */
public final class DialogHelper {

	private DialogHelper() {
	}

	/** Shows an error message over the shell. */
	public static void showError(Shell shell, String message) {
		// The title is JFace's localized "error" text. Being SWT, this must run on the UI thread,
		// unlike MessageDialogs.showError.
		MessageDialog.openError(shell, JFaceResources.getString("error"), message);
	}
}

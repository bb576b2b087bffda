/*
 * Shows an information box titled with the shell's own text and carrying the given message.
 */
package app.studio.core.features;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * Tells the user that a feature needs another edition.
 */
public class UpgradeDialog {

	public static void open(Shell shell, UpgradeTarget target, String message) {
		MessageDialog.openInformation(shell, shell.getText(), message);
	}
}

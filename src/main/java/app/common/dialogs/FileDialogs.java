/*
 * Shows the save dialog for diagram files and makes sure the returned path carries the diagram
 * extension.
 */
package app.common.dialogs;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

import app.model.ModelFiles;

/**
 * File choosers for diagram files.
 */
public final class FileDialogs {

	private FileDialogs() {
	}

	/**
	 * Asks where to save a diagram.
	 *
	 * @param name the proposed file name
	 * @param folder the folder the dialog opens in
	 * @param confirmOverwrite whether choosing an existing file asks for a confirmation
	 * @return the chosen path, with the diagram extension, or <b>null</b> when cancelled
	 */
	public static String askSavePath(Shell shell, String name, String folder, boolean confirmOverwrite) {
		FileDialog dialog = new FileDialog(shell, SWT.SAVE);
		dialog.setFilterExtensions(new String[] { "*." + ModelFiles.EXTENSION });
		dialog.setFilterPath(folder);
		// The proposed name is shown with the extension already added.
		dialog.setFileName(withExtension(name));
		dialog.setOverwrite(confirmOverwrite);
		String path = dialog.open();
		// The dialog's own overwrite check sees only the typed name. When the extension still has
		// to be appended, for example "song" becomes "song" plus the extension, the file that
		// would be written is checked here, and the dialog opens again if the user declines to
		// replace it.
		while (confirmOverwrite && path != null && !path.equals(withExtension(path))
				&& new File(withExtension(path)).exists() && !confirmReplace(shell, withExtension(path))) {
			path = dialog.open();
		}
		// A cancelled dialog yields null; any other path gets the extension.
		return path == null ? null : withExtension(path);
	}

	private static boolean confirmReplace(Shell shell, String path) {
		MessageBox box = new MessageBox(shell, SWT.ICON_WARNING | SWT.YES | SWT.NO);
		box.setMessage(path + " already exists. Do you want to replace it?");
		// Closing the box without choosing Yes counts as No.
		return box.open() == SWT.YES;
	}

	/** The file name with the diagram extension added when it has none. */
	static String withExtension(String name) {
		return name.endsWith("." + ModelFiles.EXTENSION) ? name : name + "." + ModelFiles.EXTENSION;
	}
}

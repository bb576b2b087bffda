/*
 * Works on its own copy of a folder list. confirm sorts a file into SAVE, ADD_FOLDER or CANCEL by
 * whether the file's folder lies inside one of the listed folders, and adds the folder when it
 * does not. getFolders returns that changed list for the caller to store.
 */
package app.files.library;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * The library folders while a save is decided: a folder saved into joins them.
 */
public class FolderSettings {

	/** The name of the folders that hold backups of diagrams. */
	public static final String BACKUP_FOLDER_NAME = "Backups";

	private final List<Path> folders;

	public FolderSettings(List<Path> folders) {
		// The list is copied, so the caller's list is not changed when confirm adds a folder.
		this.folders = new ArrayList<>(folders);
	}

	public List<Path> getFolders() {
		return folders;
	}

	/** True when the folder is a backups folder. */
	public static boolean isBackupFolder(Path folder) {
		// Names are compared ignoring case, so "backups" matches. A root path has no file name and
		// gives false.
		return folder != null && folder.getFileName() != null
				&& BACKUP_FOLDER_NAME.equalsIgnoreCase(folder.getFileName().toString());
	}

	/**
	 * Decides the save of a file: a file without a folder is not saved; a file outside the library
	 * folders adds its folder to them.
	 */
	public SaveDecision confirm(Path file) {
		Path folder = file.toAbsolutePath().getParent();
		if (folder == null)
			return SaveDecision.CANCEL;
		// startsWith compares whole name elements. With /lib listed, /lib/sub/a.x gives SAVE, but
		// /library/a.x does not match.
		for (Path library : folders)
			if (folder.startsWith(library.toAbsolutePath()))
				return SaveDecision.SAVE;
		// The folder joins the list, so confirming another file in the same folder later gives
		// SAVE.
		folders.add(folder);
		return SaveDecision.ADD_FOLDER;
	}
}

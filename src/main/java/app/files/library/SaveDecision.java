package app.files.library;

/**
 * What to do with a diagram about to be saved into a folder.
 */
public enum SaveDecision {
	/** Save; the folder is already a library folder. */
	SAVE,
	/** Save and add the folder to the library folders. */
	ADD_FOLDER,
	/** Do not save. */
	CANCEL
}

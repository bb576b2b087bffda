/*
 * Checks that FolderSettings recognises a backups folder by its path. It also checks that
 * confirming a save either saves in place or adds the target's folder to the list of library
 * folders.
 */
package app.files.library;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class FolderSettingsTest {

	/**
	 * Resolved against the working directory, so the folders compare as absolute paths.
	 */
	private final Path library = Paths.get("library").toAbsolutePath();

	@Test
	void backupsFolderIsRecognised() {
		assertTrue(FolderSettings.isBackupFolder(library.resolve("backups")));
		assertFalse(FolderSettings.isBackupFolder(library.resolve("songs")));
	}

	@Test
	void savingOutsideTheLibraryAddsTheFolder() {
		FolderSettings settings = new FolderSettings(Arrays.asList(library));

		// A file in a subfolder of a listed folder counts as inside the library, so it is simply
		// saved.
		assertEquals(SaveDecision.SAVE, settings.confirm(library.resolve("songs/a.fretxml")));
		Path elsewhere = Paths.get("elsewhere").toAbsolutePath();
		// A file outside every listed folder yields ADD_FOLDER, and its folder is appended after
		// the existing one.
		assertEquals(SaveDecision.ADD_FOLDER, settings.confirm(elsewhere.resolve("b.fretxml")));
		assertEquals(List.of(library, elsewhere), settings.getFolders());
	}
}

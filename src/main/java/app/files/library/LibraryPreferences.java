/*
 * Stores the library folders as one preference string, joined with the platform path separator,
 * under the user preference node for this package. getFolders splits the string back into paths,
 * and setFolders overwrites it. All callers share one instance.
 */
package app.files.library;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

/**
 * The library: the folders that diagrams are saved into, kept in the user's preferences.
 */
public class LibraryPreferences {

	private static final String FOLDERS_KEY = "libraryFolders";

	private static final LibraryPreferences INSTANCE = new LibraryPreferences();

	private final Preferences preferences = Preferences.userNodeForPackage(LibraryPreferences.class);

	public static LibraryPreferences getInstance() {
		return INSTANCE;
	}

	/** The folder diagrams go to when the library has no folder: the user's home folder. */
	public static Path getDefaultFolder() {
		return Paths.get(System.getProperty("user.home"));
	}

	/** The library folders, the first being where new diagrams are saved. */
	public List<Path> getFolders() {
		List<Path> folders = new ArrayList<>();
		// A missing key reads as an empty string, whose split gives one empty entry; that entry is
		// skipped, so the result is an empty list. On Unix, "/a:/b" gives [/a, /b].
		for (String folder : preferences.get(FOLDERS_KEY, "").split(java.io.File.pathSeparator))
			if (!folder.isEmpty())
				folders.add(Paths.get(folder));
		return folders;
	}

	public void setFolders(List<Path> folders) {
		List<String> names = new ArrayList<>();
		for (Path folder : folders)
			names.add(folder.toString());
		// Replaces the whole stored list; an empty list stores an empty string.
		preferences.put(FOLDERS_KEY, String.join(java.io.File.pathSeparator, names));
	}

	/** The file as an absolute path without redundant names. */
	public Path resolve(Path file) {
		// The path is resolved against the working folder first, so for example a/../b.chart
		// becomes b.chart directly under the working folder.
		return file.toAbsolutePath().normalize();
	}
}

/*
 * Turns a path string into one absolute, normalized form so that two spellings of the same file
 * compare equal.
 */
package app.common;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * File name helpers.
 */
public final class FileNames {

	private FileNames() {
	}

	/**
	 * The absolute, normalized form of a path; for an existing file, spelled as the file system spells
	 * it (the case of each name on case-insensitive file systems).
	 */
	public static String normalize(String path) {
		// Relative paths are resolved against the working directory, and "." and ".." segments are
		// removed, so "a/../b" becomes the absolute form of "b".
		Path normalized = Paths.get(path).toAbsolutePath().normalize();
		if (Files.exists(normalized)) {
			try {
				// toRealPath also resolves symbolic links.
				return normalized.toRealPath().toString();
			} catch (IOException e) {
				// If the file cannot be resolved, for example because it vanished after the exists
				// check, the normalized form is used.
				return normalized.toString();
			}
		}
		return normalized.toString();
	}
}

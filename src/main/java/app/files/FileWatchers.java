/*
 * Builds a FileWatcher for a path, optionally starts it, and hands it back wrapped in a
 * Registration.
 */
package app.files;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;

/**
 * Creates the watchers of diagram files.
 */
public final class FileWatchers {

	/** A watcher made for a file. */
	public static final class Registration {
		public final FileWatcher watcher;

		Registration(FileWatcher watcher) {
			this.watcher = watcher;
		}
	}

	private FileWatchers() {
	}

	/**
	 * A watcher of the file.
	 *
	 * @param start whether the watcher starts watching at once
	 */
	public static Registration register(Path file, boolean start) {
		FileWatcher watcher = new FileWatcher(file);
		if (start) {
			try {
				watcher.start();
			} catch (IOException e) {
				// A failure to start is rethrown unchecked, so callers need no throws clause; no
				// Registration is returned in that case.
				throw new UncheckedIOException(e);
			}
		}
		return new Registration(watcher);
	}
}

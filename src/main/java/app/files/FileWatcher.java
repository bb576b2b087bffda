/*
 * Watches one file for changes. The JDK watch service watches folders, so start registers the
 * file's parent folder, and a daemon thread filters that folder's events down to the one file
 * name, maps each to a Change and tells every observer. start and stop are synchronized, and each
 * does nothing when the watcher is already in that state. Observers are kept in a copy-on-write
 * list, so they may be added or removed while the thread is notifying.
 */
package app.files;

import java.io.IOException;
import java.nio.file.ClosedWatchServiceException;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Watches one file on a background thread and tells its observers when the file is changed, created
 * or deleted.
 */
public class FileWatcher {

	/** What happened to the watched file. */
	public enum Change {
		MODIFIED, CREATED, DELETED
	}

	/** Told of the changes of the watched file, on the watcher's thread. */
	public interface Observer {
		void fileChanged(Path file, Change change);
	}

	private final Path file;

	private final List<Observer> observers = new CopyOnWriteArrayList<>();

	private WatchService service;

	private Thread thread;

	public FileWatcher(Path file) {
		// The path is stored absolute so that getParent in start yields a folder even for a bare
		// relative name such as "a.chart".
		this.file = file.toAbsolutePath();
	}

	public Path getFile() {
		return file;
	}

	public void addObserver(Observer observer) {
		observers.add(observer);
	}

	public void removeObserver(Observer observer) {
		observers.remove(observer);
	}

	/** Starts watching the folder of the file. */
	public synchronized void start() throws IOException {
		if (service != null)
			return;
		service = FileSystems.getDefault().newWatchService();
		file.getParent().register(service, StandardWatchEventKinds.ENTRY_CREATE, StandardWatchEventKinds.ENTRY_MODIFY,
				StandardWatchEventKinds.ENTRY_DELETE);
		// The thread keeps its own reference to the service, so clearing the field in stop does
		// not affect its loop. A later start makes a new service and a new thread.
		WatchService watching = service;
		thread = new Thread(() -> watch(watching), "Watcher of " + file.getFileName());
		thread.setDaemon(true);
		thread.start();
	}

	private void watch(WatchService watching) {
		try {
			while (true) {
				WatchKey key = watching.take();
				for (WatchEvent<?> event : key.pollEvents()) {
					// Event contexts are names relative to the watched folder, so only events for
					// this file's name pass; changes to sibling files are skipped.
					if (!file.getFileName().equals(event.context()))
						continue;
					Change change = event.kind() == StandardWatchEventKinds.ENTRY_CREATE ? Change.CREATED
							: event.kind() == StandardWatchEventKinds.ENTRY_DELETE ? Change.DELETED : Change.MODIFIED;
					for (Observer observer : observers)
						observer.fileChanged(file, change);
				}
				// reset re-arms the key for later events. A false result means the folder can no
				// longer be watched, and the thread ends.
				if (!key.reset())
					return;
			}
		} catch (InterruptedException | ClosedWatchServiceException e) {
			// stopped
		}
	}

	/** Stops watching; the observers are told nothing more. */
	public synchronized void stop() {
		if (service == null)
			return;
		try {
			// Closing the service makes the thread's blocked take throw
			// ClosedWatchServiceException, which ends its loop without an interrupt.
			service.close();
		} catch (IOException e) {
			// the service is closed either way
		}
		service = null;
		thread = null;
	}
}

/*
 * Writes status entries to the platform log of the bundle that loads the owner class, and tags
 * each entry with the owner's class name as its plug-in id.
 */
package app.core.common;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;

/**
 * Writes messages and errors to the log of the plug-in that holds the given class.
 */
public class ErrorLogger {

	private final Class<?> owner;

	public ErrorLogger(Class<?> owner) {
		this.owner = owner;
	}

	private void write(int severity, String message, Throwable error) {
		// ILog.of finds the log of the bundle that loaded the owner class.
		ILog.of(owner).log(new Status(severity, owner.getName(), message, error));
	}

	/**
	 * Logs an information message. Level 0 is a plain report; higher levels are details, logged only
	 * when the platform runs in debug mode.
	 */
	public void log(int level, String message) {
		// Level 0 is always logged. Higher levels are logged only when the platform is running and
		// in debug mode, and isRunning is checked first.
		if (level == 0 || (Platform.isRunning() && Platform.inDebugMode()))
			write(IStatus.INFO, message, null);
	}

	/** Logs an error with its cause. */
	public void log(String message, Exception error) {
		write(IStatus.ERROR, message, error);
	}

	/**
	 * Same effect as log(String, Exception).
	 */
	public void error(String message, Exception error) {
		write(IStatus.ERROR, message, error);
	}

	/**
	 * Same as the other error methods, but it accepts any Throwable.
	 */
	public void logError(String message, Throwable error) {
		write(IStatus.ERROR, message, error);
	}

	/** Logs a warning of several lines. */
	public void logLines(String[] lines) {
		// The lines are joined with the platform line separator into one warning entry.
		write(IStatus.WARNING, String.join(System.lineSeparator(), lines), null);
	}
}

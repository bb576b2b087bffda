/*
 * Sends debug messages at FINE level to a java.util.logging Logger named after this class, so they
 * appear only where that logger and its handlers allow FINE.
 */
package app.editor.diagnostics;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Debug output of the editor, through java.util.logging.
 */
public final class Log {

	private static final Logger LOGGER = Logger.getLogger(Log.class.getName());

	private Log() {
	}

	/** Logs a message pattern with its arguments at debug (fine) level. */
	public static void debug(final String message, final Object[] args) {
		// When the record is formatted, the arguments fill the message's {0}, {1} placeholders in
		// MessageFormat style.
		LOGGER.log(Level.FINE, message, args);
	}
}

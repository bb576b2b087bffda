package app.editor.diagnostics;

import java.text.MessageFormat;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Debug traces of the editor, written to java.util.logging at the FINE level.
 */
public final class Log {

	private static final Logger LOGGER = Logger.getLogger(Log.class.getPackageName());

	private Log() {
	}

	/** Traces a message whose {0}, {1}... take the given arguments. */
	public static void debug(String message, Object[] arguments) {
		if (LOGGER.isLoggable(Level.FINE))
			LOGGER.fine(MessageFormat.format(message, arguments));
	}
}

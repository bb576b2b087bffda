/*
 * Unchecked, so callers need not declare it. The second constructor keeps the underlying cause.
 */
package app.model;

/**
 * A model rule was broken (e.g. a position outside the fretboard).
 */
public class ModelException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public ModelException(String message) {
		super(message);
	}

	public ModelException(String message, Throwable cause) {
		super(message, cause);
	}
}

/*
 * Abstract test that decides whether a bounds helper handles an edit part.
 */
package app.editor.connection;

import org.eclipse.gef.EditPart;

/**
 * Decides which fretboard parts a bounds policy handles.
 */
public abstract class DefaultPolicy {

	public abstract boolean matches(EditPart part);
}

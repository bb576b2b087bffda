/*
 * Base type of the edit parts of elements placed on a fretboard, with a static test that gives
 * false for null or any other object.
 */
package app.editor.connection;

import org.eclipse.gef.editparts.AbstractGraphicalEditPart;

/**
 * Edit part of an element placed on a fretboard (note marker, capo).
 */
public abstract class AutoexposeSource extends AbstractGraphicalEditPart {

	/** True for the parts of markers and capos. */
	public static boolean isAutoexposeSource(final Object part) {
		return part instanceof AutoexposeSource;
	}
}

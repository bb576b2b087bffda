package app.editor.connection;

import org.eclipse.gef.editparts.AbstractGraphicalEditPart;

/**
 * Edit part of an element placed on a fretboard (note marker, capo).
 */
public abstract class AutoexposeSource extends AbstractGraphicalEditPart {
}

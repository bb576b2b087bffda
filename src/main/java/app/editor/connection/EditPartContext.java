package app.editor.connection;

import org.eclipse.gef.editparts.AbstractGraphicalEditPart;

/**
 * The edit part that a part of a second viewer stands for.
 */
public abstract class EditPartContext extends AbstractGraphicalEditPart {
}

package app.editor.connection;

import org.eclipse.gef.editparts.AbstractGraphicalEditPart;

/**
 * Base of the edit parts of page elements.
 */
public abstract class BaseEditPart2 extends AbstractGraphicalEditPart {
}

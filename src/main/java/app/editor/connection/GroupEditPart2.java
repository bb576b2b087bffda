package app.editor.connection;

import org.eclipse.gef.editparts.AbstractGraphicalEditPart;

/**
 * Edit part of an element placed on a page.
 */
public abstract class GroupEditPart2 extends AbstractGraphicalEditPart {
}

/*
 * Passes the element, page and bounds unchanged to CreateElementCommand2, which does all the work;
 * this subclass adds only its own type.
 */
package app.editor.diagram.commands;

import app.editor.commands.CreateElementCommand2;
import app.editor.model.ChildListModel;
import app.model.EditableElement;

import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Adds a new text element to a page at the given bounds.
 */
public class CreateBranchCommand extends CreateElementCommand2 {

	public CreateBranchCommand(final EditableElement element, final ChildListModel page, final Rectangle bounds) {
		super(element, page, bounds);
	}
}

/*
 * Base of the page list part: its model is the diagram, and it keeps the part the list was created
 * for.
 */
package app.editor.connection;

import app.editor.model.Diagram;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;

/**
 * Edit part of the page list: its children are the page entries.
 */
public abstract class ContainerEditPart extends AbstractGraphicalEditPart {

	/** the part this list is shown for. */
	private final EditPart ownerPart;

	public ContainerEditPart(final EditPart ownerPart) {
		// Set once at construction and never changed.
		this.ownerPart = ownerPart;
	}

	public Diagram getContainerModel() {
		return (Diagram) getModel();
	}

	public EditPart getOwnerPart() {
		return ownerPart;
	}
}

package app.editor.connection;

import app.editor.model.ContainerModel2;

import org.eclipse.gef.editparts.AbstractGraphicalEditPart;

/**
 * Edit part of a fretboard: the container of note markers and capos.
 */
public abstract class ContainerPart extends AbstractGraphicalEditPart {

	public ContainerModel2 getContainerModel() {
		return (ContainerModel2) getModel();
	}
}

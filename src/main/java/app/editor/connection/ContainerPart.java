package app.editor.connection;

import app.editor.model.ContainerModel2;

/**
 * Edit part of a fretboard: the container of note markers and capos.
 */
public abstract class ContainerPart extends BaseEditPart2 {

	@Override
	public ContainerModel2 getContainerModel() {
		return (ContainerModel2) getModel();
	}
}

/*
 * Paste step for note markers: it is built with a ContainerPartFilter and, for each child, sets
 * the child's point to the place it is pasted onto.
 */
package app.editor.commands;

import app.core.model.ConnectionModel2;
import app.editor.connection.ContainerPartFilter;
import app.editor.model.Anchor;
import app.model.ChildModel;
import app.model.ElementModel;

/**
 * Paste helper for note markers.
 */
class AltLayerCommand extends EditCommandBase {

	AltLayerCommand(final PasteCommand owner) {
		super(owner, new ContainerPartFilter());
	}

	/**
	 * The child must be an Anchor and the place a ConnectionModel2; other types throw
	 * ClassCastException.
	 */
	@Override
	public void applyChange(final ChildModel child, final ElementModel place) {
		((Anchor) child).setPoint((ConnectionModel2) place);
	}
}

/*
 * Places a pasted capo by setting its bounds from the place, so the child must be a BoxModel and
 * the place a CapoPropertySource. BoxPolicy is the filter handed to the base.
 */
package app.editor.commands;

import app.core.model.BoxModel;
import app.core.model.CapoPropertySource;
import app.editor.connection.BoxPolicy;
import app.model.ChildModel;
import app.model.ElementModel;

/**
 * Paste helper for capos.
 */
class DefaultLayerCommand extends EditCommandBase {

	DefaultLayerCommand(final PasteCommand owner) {
		super(owner, new BoxPolicy());
	}

	@Override
	public void applyChange(final ChildModel child, final ElementModel place) {
		((BoxModel) child).setBounds((CapoPropertySource) place);
	}
}

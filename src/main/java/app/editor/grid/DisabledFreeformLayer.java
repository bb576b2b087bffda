package app.editor.grid;

import org.eclipse.draw2d.FreeformLayer;

class DisabledFreeformLayer extends FreeformLayer {
	// capa deshabilitada por defecto.
	final LayerHost owner;

	DisabledFreeformLayer(LayerHost owner) {
		super();
		// al momento de crearlo debe estar deshabilitada
		this.owner = owner;
		setEnabled(false);
	}
}

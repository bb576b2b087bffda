/*
 * Filters the drop place of a dragged marker or capo. A missing place or fretboard, a
 * ConnectionModel2 cell that is not allowed, or the element's current place all give null, and
 * callers treat null as no move.
 */
package app.editor.connection;

import app.core.model.ConnectionModel2;
import app.editor.model.ContainerModel2;
import app.model.ChildModel;
import app.model.ElementModel;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.requests.ChangeBoundsRequest;

/**
 * Decides the new place of a dragged marker or capo.
 */
final class ModelUpdater {

	private ModelUpdater() {
	}

	/** The new place of the part's element, or null when it stays or the place is not allowed. */
	static ElementModel update(final EditPart part, final ElementModel place, final ContainerModel2 container,
			final ChangeBoundsRequest request) {
		if (place == null || container == null)
			return null;
		if (place instanceof ConnectionModel2 && !((ConnectionModel2) place).isAllowed())
			return null;
		final ElementModel current = ((ChildModel) part.getModel()).getElement();
		// The test uses equals, so a distinct place object that equals the current one also counts
		// as staying.
		return place.equals(current) ? null : place;
	}
}

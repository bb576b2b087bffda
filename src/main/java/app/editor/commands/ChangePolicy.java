/*
 * Connection request handler specialised for pasting. paste runs the inherited request processing
 * over the parts, and two hooks decide each copy's place and apply it. Each copy goes into the
 * owning PasteCommand through pasteInto and is also recorded in the DragFeedback, so the paste and
 * its feedback see the same copies and places.
 */
package app.editor.commands;

import app.editor.connection.AutoexposeSource;
import app.editor.connection.ConnectionRequestHandler;
import app.editor.connection.EndpointLocator;
import app.editor.model.ContainerModel2;
import app.model.ChildModel;
import app.model.ElementModel;

import java.util.Set;
import java.util.function.Function;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.requests.ChangeBoundsRequest;

/**
 * Places the copies of pasted note markers and capos on the target fretboard and collects the
 * feedback that shows where they went.
 */
class ChangePolicy extends ConnectionRequestHandler {

	final PasteCommand owner;

	private final DragFeedback feedback;

	ChangePolicy(final PasteCommand owner, final DragFeedback feedback) {
		this.owner = owner;
		this.feedback = feedback;
	}

	/**
	 * Pastes the copy of each part; without a locator each copy keeps its original place.
	 */
	public void paste(final ChangeBoundsRequest request, final Set<EditPart> parts, final Function<EditPart, ChildModel> copies,
			final EditPart dropSource, final EndpointLocator locator, final ContainerModel2 target) {
		// Everything is passed on unchanged to processRequest; a null locator is handled in
		// resolveLocation.
		processRequest(request, parts, copies, dropSource, locator, target);
	}

	@Override
	protected ElementModel resolveLocation(final EditPart part, final EditPart reference, final EndpointLocator endpoints,
			final ChildModel originalSource) {
		// Without a locator, the copy takes the original source's location instead of one worked
		// out from the drop.
		if (endpoints == null)
			return originalSource.getLocation();
		return super.resolveLocation(part, reference, endpoints, originalSource);
	}

	/** Pastes the copy at its place on the target; a copy without one is shown as feedback only. */
	@Override
	protected void applyModelChange(final AutoexposeSource part, final ContainerModel2 target, final ChildModel copy,
			final ElementModel place, final ElementModel resolved) {
		// The copy is pasted first, then the feedback is recorded with both the place and the
		// resolved element.
		PasteCommand.pasteInto(owner, copy, place, part);
		feedback.addElement(part, copy, place, resolved);
	}
}

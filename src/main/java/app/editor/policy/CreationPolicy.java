/*
 * Static test for the creation requests a fretboard container must leave alone.
 */
package app.editor.policy;

import app.model.ChildModel;
import app.model.ModelException;

import org.eclipse.gef.requests.CreateRequest;

/**
 * Decides which creation requests a fretboard's container policy neither handles nor passes on
 * to the page.
 */
final class CreationPolicy {

	private CreationPolicy() {
	}

	/**
	 * True for a new element the fretboard's layout policy creates itself (a shape, image or
	 * line), and for a fretboard element the container policy does not create.
	 */
	static boolean isBlocked(final CreateRequest request) throws ModelException {
		// A request is blocked when FeedbackAdapter supports its new object or when that object is
		// a ChildModel; the adapter check runs first.
		return FeedbackAdapter.supports(request) || request.getNewObject() instanceof ChildModel;
	}
}

package app.editor.policy;

import app.model.ChildModel;
import app.model.ModelException;

import org.eclipse.gef.requests.CreateRequest;

/**
 * Decides which creation requests a fretboard neither handles nor passes on to its page.
 */
final class CreationPolicy {

	private CreationPolicy() {
	}

	/** True for a new fretboard element that the fretboard's policy does not create. */
	static boolean isBlocked(final CreateRequest request) throws ModelException {
		return request.getNewObject() instanceof ChildModel;
	}
}

/*
 * Wraps a part so it can be run later to scroll that part into view in its viewer.
 */
package app.editor.policy;

import org.eclipse.gef.EditPart;

/**
 * The part whose model a request works on; run, it reveals the part in its viewer.
 */
public class ModelSource implements Runnable {

	private final EditPart part;

	public ModelSource(final EditPart part) {
		this.part = part;
	}

	public EditPart getPart() {
		return part;
	}

	public void run() {
		// Skips a part that is inactive or no longer has a viewer, as happens once it is removed.
		if (part.isActive() && part.getViewer() != null)
			part.getViewer().reveal(part);
	}
}

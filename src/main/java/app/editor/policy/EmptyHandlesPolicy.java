/*
 * Gives its host no selection handles and stores the DefaultLayoutPolicy it was created with.
 */
package app.editor.policy;

import java.util.Collections;
import java.util.List;

import org.eclipse.gef.editpolicies.NonResizableEditPolicy;

class EmptyHandlesPolicy extends NonResizableEditPolicy {

	final DefaultLayoutPolicy owner;

	EmptyHandlesPolicy(final DefaultLayoutPolicy owner) {

		this.owner = owner;
	}

	protected List createSelectionHandles() {

		// Returns the shared immutable empty list, so callers must not add handles to it.
		return Collections.emptyList();
	}

}

/*
 * Gives its host no selection handles and stores the HandlesOwner it was created with.
 */
package app.editor.policy;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.editpolicies.NonResizableEditPolicy;

class LinkedEmptyHandlesPolicy extends NonResizableEditPolicy {

	final HandlesOwner owner;

	LinkedEmptyHandlesPolicy(final HandlesOwner owner) {

		this.owner = owner;
	}

	protected List createSelectionHandles() {

		// A new mutable list is returned on each call.
		return new ArrayList<>();
	}

}

/*
 * Gets its constraint from a ContainerLayoutPolicy, asking it about the part given at construction
 * rather than the host.
 */
package app.editor.policy;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.requests.ChangeBoundsRequest;

class ConstraintBoundsPolicy extends BoundsHandlesPolicy {

	final ContainerLayoutPolicy constraintSource;

	private final EditPart part;

	ConstraintBoundsPolicy(

			final ContainerLayoutPolicy constraintSource,

			final EditPart part) {

		this.constraintSource = constraintSource;

		this.part = part;
	}

	@Override
	protected Object getConstraint(final ChangeBoundsRequest source) {

		// The cast requires the stored part to be a GraphicalEditPart.
		return this.constraintSource.getConstraintFor(source, (GraphicalEditPart) this.part);
	}

}

/*
 * Resolves the edit part that an EditContext acts on, starting from the text part at its first
 * end. It climbs the parent chain until the parent is Anchorable or a ContainerPart. Below an
 * Anchorable parent, the child just below it becomes the target; otherwise the container itself is
 * the target. Exactly one of the two fields is set.
 */
package app.editor.selection;

import app.editor.connection.Activatable;
import app.editor.connection.Anchorable;
import app.editor.connection.ContainerPart;

import org.eclipse.gef.EditPart;

public class EditPartTarget {

	private static final String ASSERTION_MESSAGE = "";

	private final ContainerPart parentPart;

	private final Activatable childPart;

	/**
	 * Returns null for a null context.
	 */
	static EditPartTarget of(EditContext selection) {
		if (selection == null) {
			return null;
		} else {
			EditPart current = selection.first.textPart;
			EditPart parent = current.getParent();
			// walk up until an anchorable or container parent is found
			while (!(Anchorable.class.isInstance(parent)) && !(ContainerPart.class.isInstance(parent))) {
				current = parent;
				parent = current.getParent();
			}
			if (parent instanceof Anchorable) {
				assert current instanceof Activatable : ASSERTION_MESSAGE + current;
				return new EditPartTarget(null, (Activatable) current);
			} else {
				return parent instanceof ContainerPart ? new EditPartTarget((ContainerPart) parent, null) : null;
			}
		}
	}

	private EditPartTarget(ContainerPart parentPart, Activatable childPart) {
		// Exactly one of the two parts must be non-null, which getPart relies on.
		assert (parentPart != null) ^ (childPart != null);
		this.parentPart = parentPart;
		this.childPart = childPart;
	}

	public EditPart getPart() {
		return parentPart != null ? parentPart : childPart;
	}

}

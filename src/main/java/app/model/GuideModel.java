/*
 * A ruler guide keeps its orientation, its position and a list of attached parts, and reports each
 * change as a property change event so views can follow. A position change fires POSITION with the
 * old and new value. Attaching fires CHILDREN with the part as the new value, and detaching fires
 * it with the part as the old value.
 */
package app.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A ruler guide: its position along the ruler and the page elements attached to it.
 */
public class GuideModel extends ModelElement {
	public static final String POSITION = "position";
	public static final String CHILDREN = "children";

	private final boolean horizontal;

	private int position;

	private final List attachedParts = new ArrayList();

	public GuideModel(boolean horizontal) {
		this.horizontal = horizontal;
	}

	/** True for a guide of the vertical ruler, which runs horizontally. */
	public boolean isHorizontal() {
		return horizontal;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int newPosition) {
		int old = position;
		position = newPosition;
		firePropertyChange(POSITION, old, newPosition);
	}

	/**
	 * Returns the live list, not a copy, so changing it directly fires no CHILDREN event.
	 */
	public List getAttachedParts() {
		return attachedParts;
	}

	public void attach(EditableElement part) {
		// Attaching a part already in the list changes nothing and fires no event.
		if (!attachedParts.contains(part)) {
			attachedParts.add(part);
			firePropertyChange(CHILDREN, null, part);
		}
	}

	public void detach(EditableElement part) {
		// Fires only when the part was actually in the list.
		if (attachedParts.remove(part))
			firePropertyChange(CHILDREN, part, null);
	}
}

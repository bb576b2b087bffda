/*
 * A ruler keeps its orientation, unit and guides, and fires UNIT and CHILDREN property changes
 * when they change.
 */
package app.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A ruler of the editor (top or left): its unit and the guides placed on it.
 */
public class RulerModel extends ModelElement {
	public static final String UNIT = "unit";
	public static final String CHILDREN = "children";

	private final boolean horizontal;

	private int unit;

	private final List guides = new ArrayList();

	public RulerModel(boolean horizontal) {
		this.horizontal = horizontal;
	}

	public boolean isHorizontal() {
		return horizontal;
	}

	public int getUnit() {
		return unit;
	}

	public void setUnit(int newUnit) {
		int old = unit;
		unit = newUnit;
		firePropertyChange(UNIT, old, newUnit);
	}

	public List getGuides() {
		return guides;
	}

	public void addGuide(GuideModel guide) {
		// Adds without checking for an existing entry, and every call fires CHILDREN with the
		// guide as the new value.
		guides.add(guide);
		firePropertyChange(CHILDREN, null, guide);
	}

	public void removeGuide(GuideModel guide) {
		// Removes one occurrence, and fires only when the guide was present.
		if (guides.remove(guide))
			firePropertyChange(CHILDREN, guide, null);
	}
}

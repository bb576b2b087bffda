/*
 * Gives text edit parts a shared way to find their text element and to track in-place editing.
 * Parts being edited are kept in one static weak set. setActive adds or removes the part, and
 * isLocked is true for any part that is not in the set.
 */
package app.editor.connection;

import app.core.model.Branch;
import app.model.ElementBuilder;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import org.eclipse.gef.GraphicalEditPart;

/**
 * Edit part of a text element, or of a part of its text.
 */
public interface Activatable extends GraphicalEditPart {

	/** The text element the part belongs to. */
	default Branch getBranch() {
		final Object model = getModel();
		if (model instanceof Branch)
			return (Branch) model;
		// A model that is neither kind gives null.
		return model instanceof ElementBuilder ? ((ElementBuilder) model).getDocument() : null;
	}

	default Object getBranchModel() {
		return getBranch();
	}

	/** The text element pasted text goes into. */
	default Branch getPasteTarget() {
		return getBranch();
	}

	/** The text parts being edited in place. */
	final class Editing {
		/**
		 * The keys are weak, so the set does not keep a disposed part alive.
		 */
		static final Set<Activatable> PARTS = Collections.newSetFromMap(new WeakHashMap<>());

		private Editing() {
		}
	}

	/** Starts (true) or ends (false) editing the text in place. */
	default void setActive(boolean active) {
		if (active)
			Editing.PARTS.add(this);
		else
			Editing.PARTS.remove(this);
	}

	/** True while the part's text is not being edited in place: a drag then moves the element. */
	default boolean isLocked() {
		return !Editing.PARTS.contains(this);
	}
}

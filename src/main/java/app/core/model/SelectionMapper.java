/*
 * A static helper that returns a model element's children for select-all, and an empty list for
 * anything else, null included.
 */
package app.core.model;

import java.util.Collection;
import java.util.Collections;

import app.model.ModelElement;

/**
 * Maps a selected container (e.g. a page) to the elements select-all selects in it.
 */
public final class SelectionMapper {
	private SelectionMapper() {
	}

	public static Collection parts(Object container) {
		return container instanceof ModelElement ? ((ModelElement) container).getChildren() : Collections.emptyList();
	}
}

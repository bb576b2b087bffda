/*
 * Items offered to copy or paste, with their element type; getItems, getContents and getType are
 * defaults that return the same as getParts and getElementType.
 */
package app.core.data.source;

import java.util.List;

/**
 * A set of items offered to a copy or paste: the items and their common type.
 */
public interface ContributionSource {

	List getParts();

	Class getElementType();

	/**
	 * Same list as getParts.
	 */
	default List getItems() {
		return getParts();
	}

	default List getContents() {
		return getParts();
	}

	default Class getType() {
		return getElementType();
	}
}

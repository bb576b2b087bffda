/*
 * A pair of run and offset that never changes. isSameAs compares the run by identity, and is false
 * for null.
 */
package app.core.model;

import app.model.Path2;

/**
 * A caret position: a text run and an offset into its text.
 */
public class TextPosition {
	public final Path2 node;

	public final int offset;

	public TextPosition(Path2 node, int offset) {
		this.node = node;
		this.offset = offset;
	}

	public boolean isSameAs(TextPosition other) {
		return other != null && other.node == node && other.offset == offset;
	}
}

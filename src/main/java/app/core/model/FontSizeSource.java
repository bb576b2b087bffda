/*
 * Pairs a FingerType with a whole-number adjustment as a value that never changes; forType and
 * withAdjustment return new instances. Equality compares the type by identity, together with the
 * adjustment.
 */
package app.core.model;

import app.editor.model.FingerType;

/**
 * The font size of a marker or capo label: a size adjustment applied to the font of a size type.
 * Values are immutable.
 */
public final class FontSizeSource {
	private final FingerType type;

	private final int adjustment;

	public FontSizeSource(FingerType type, int adjustment) {
		this.type = type;
		this.adjustment = adjustment;
	}

	public FingerType getType() {
		return type;
	}

	public int getAdjustment() {
		return adjustment;
	}

	public FontSizeSource forType(FingerType newType) {
		return new FontSizeSource(newType, adjustment);
	}

	public FontSizeSource withAdjustment(int newAdjustment) {
		return new FontSizeSource(type, newAdjustment);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof FontSizeSource && ((FontSizeSource) o).type == type
				&& ((FontSizeSource) o).adjustment == adjustment;
	}

	@Override
	public int hashCode() {
		// A null type hashes as 0, which keeps the hash in line with equals, since equals accepts
		// a null type.
		return (type == null ? 0 : type.hashCode()) * 31 + adjustment;
	}
}

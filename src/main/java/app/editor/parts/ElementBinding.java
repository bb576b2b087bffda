/*
 * Mutable pair of a ColorGroup and an optional selection, kept as passed in public fields.
 */
package app.editor.parts;

import app.editor.model.ColorGroup;

import java.util.Optional;

public final class ElementBinding {
	public ColorGroup element;
	public Optional selection;

	public ElementBinding(ColorGroup element, Optional selection) {
		this.element = element;
		this.selection = selection;
	}
}

/*
 * A tool-button label that is opaque only while selected.
 */
package app.palette;

import app.editor.graphics.ColorCache;

import org.eclipse.draw2d.Label;

/**
 * The label of a tool button, drawn on the selection colour while its tool is active.
 */
class PaletteToolEntry extends Label {

	void setSelected(boolean selected) {
		setOpaque(selected);
		// With the colour cleared and opacity off, an unselected label draws no background of its
		// own.
		setBackgroundColor(selected ? ColorCache.get(PaletteColors.selectedColor) : null);
	}
}

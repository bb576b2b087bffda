/*
 * A rollover toggle whose only child is a label. refresh sets that label to one of two characters,
 * depending on the selection state, and repaints.
 */
package app.palette;

import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.Toggle;

/**
 * The button of the palette toolbar that switches between one and two columns; checked while two
 * columns are shown.
 */
class PaletteButton extends Toggle {

	PaletteButton() {
		super(new Label());
		setRolloverEnabled(true);
		refresh();
	}

	void setChecked(boolean checked) {
		// The state is set first so that refresh shows the new state.
		setSelected(checked);
		refresh();
	}

	/** Shows the direction the button moves the palette's edge. */
	void refresh() {
		((Label) getChildren().get(0)).setText(isSelected() ? "\u00ab" : "\u00bb");
		repaint();
	}
}

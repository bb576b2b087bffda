/*
 * Wraps one button; the static getter reads it from a given owner.
 */
package app.editor.actions;

import org.eclipse.swt.widgets.Button;

/**
 * Holds the toggle button whose selection a {@link SelectionHandler} flips.
 */
class ToggleOwner {

	private final Button button;

	ToggleOwner(Button button) {
		this.button = button;
	}

	static Button getButton(ToggleOwner owner) {
		return owner.button;
	}
}

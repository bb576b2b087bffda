/*
 * Resize tracker whose input is an InvertedModifierInput, so Shift reads inverted while resizing.
 */
package app.editor.policy;

import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.tools.AbstractTool.Input;
import org.eclipse.gef.tools.ResizeTracker;

class ResizeInputTracker extends ResizeTracker {

	private Input input;

	ResizeInputTracker(GraphicalEditPart owner, int direction) {
		super(owner, direction);
	}

	protected Input getCurrentInput() {
		if (input == null) {
			// Created on first use; deactivate clears it, so each activation starts with a new
			// input.
			input = new InvertedModifierInput();
		}
		return input;
	}

	@Override
	public void deactivate() {
		super.deactivate();
		input = null;
	}
}

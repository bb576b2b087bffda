/*
 * Tool input that reports Shift inverted. The modifier mask has its SHIFT bit flipped, and both
 * Shift queries return the opposite of the real state, while other modifiers pass through
 * unchanged.
 */
package app.editor.policy;

import org.eclipse.gef.tools.AbstractTool.Input;
import org.eclipse.swt.SWT;

public class InvertedModifierInput extends Input {

	@Override
	protected int getModifiers() {
		int mod = super.getModifiers();
		mod ^= SWT.SHIFT;
		return mod;
	}

	@Override
	public boolean isModKeyDown(int modifier) {
		boolean result = super.isModKeyDown(modifier);
		if (modifier == SWT.SHIFT) {
			return !result;
		}
		return result;
	}

	@Override
	public boolean isShiftKeyDown() {
		boolean result = super.isShiftKeyDown();
		return !result;
	}

}

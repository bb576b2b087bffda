/*
 * Reads the current font size through the command hub and sets it one point larger; resize is
 * shared with FontShrinkAction.
 */
package app.editor.actions;

import app.plugin.EditorMessages;

import org.eclipse.ui.IWorkbenchPart;

/**
 * Makes the font of the text being edited one point larger.
 */
public class FontGrowAction extends TextStyleAction {

	public static final String ID = FontGrowAction.class.getName();

	/** Style key of the font size in points. */
	static final String FONT_SIZE = "fontSize"; //$NON-NLS-1$

	public FontGrowAction(IWorkbenchPart part) {
		super(part, ID, FONT_SIZE, value -> resize(value, 1), EditorMessages.ApplyTextStyleCommand_name);
	}

	/**
	 * @return the size changed by the step, never below one point; the size itself when it is not a number
	 */
	static Object resize(Object size, int step) {
		// A missing or non-numeric size, null included, is returned as it came.
		if (!(size instanceof Number)) {
			return size;
		}
		// Example: 10 with step 1 gives 11; 1 with step -1 gives max(1, 0) = 1.
		return Integer.valueOf(Math.max(1, ((Number) size).intValue() + step));
	}
}

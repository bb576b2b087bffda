/*
 * Uses the same key and resize as FontGrowAction with a step of -1, so repeated shrinking stops at
 * one point.
 */
package app.editor.actions;

import app.plugin.EditorMessages;

import org.eclipse.ui.IWorkbenchPart;

/**
 * Makes the font of the text being edited one point smaller.
 */
public class FontShrinkAction extends TextStyleAction {

	public static final String ID = FontShrinkAction.class.getName();

	public FontShrinkAction(IWorkbenchPart part) {
		super(part, ID, FontGrowAction.FONT_SIZE, value -> FontGrowAction.resize(value, -1),
				EditorMessages.ApplyTextStyleCommand_name);
	}
}

/*
 * Each constant makes a TextStyleAction keyed by its own name, whose new value is the opposite of
 * the current one.
 */
package app.editor.actions;

import app.plugin.EditorMessages;

import org.eclipse.jface.action.IAction;
import org.eclipse.ui.IWorkbenchPart;

/**
 * The text style keys (Ctrl+B, I, U and Ctrl+Shift+T, P, B). Each toggles one style of the text being
 * edited; the edit session knows the style under the shortcut's name.
 */
public enum StyleShortcut {
	CTRL_B, CTRL_I, CTRL_U, CTRL_SHIFT_T, CTRL_SHIFT_P, CTRL_SHIFT_B;

	public String getActionId() {
		return StyleShortcut.class.getName() + '.' + name();
	}

	public IAction createAction(IWorkbenchPart part) {
		// Only TRUE turns to FALSE; null, FALSE or any other value turns to TRUE.
		return new TextStyleAction(part, getActionId(), name(), value -> Boolean.valueOf(!Boolean.TRUE.equals(value)),
				EditorMessages.ApplyTextStyleCommand_name);
	}
}

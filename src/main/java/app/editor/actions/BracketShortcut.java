/*
 * Six shortcuts, each pairing a style key with an alignment value. createAction turns a shortcut
 * into a TextStyleAction that sets that key to the fixed value, whatever the current value is.
 * Horizontal entries use draw2d position constants; the vertical centre uses
 * TextAlignmentActions.VERTICAL_CENTER.
 */
package app.editor.actions;

import app.editor.textcommand.AlignmentLabels;

import org.eclipse.draw2d.PositionConstants;
import org.eclipse.jface.action.IAction;
import org.eclipse.ui.IWorkbenchPart;

/**
 * The text alignment keys: Ctrl+[ ] \ align the text being edited left, right and centre; with Shift, top,
 * bottom and vertically centred.
 */
public enum BracketShortcut {
	CTRL_OPEN_BRACKET(TextAlignmentActions.HORIZONTAL, PositionConstants.LEFT),
	CTRL_CLOSE_BRACKET(TextAlignmentActions.HORIZONTAL, PositionConstants.RIGHT),
	CTRL_BACKSLASH(TextAlignmentActions.HORIZONTAL, PositionConstants.CENTER),
	CTRL_SHIFT_OPEN_BRACKET(TextAlignmentActions.VERTICAL, PositionConstants.TOP),
	CTRL_SHIFT_CLOSE_BRACKET(TextAlignmentActions.VERTICAL, PositionConstants.BOTTOM),
	CTRL_SHIFT_BACKSLASH(TextAlignmentActions.VERTICAL, TextAlignmentActions.VERTICAL_CENTER);

	private final String key;

	private final int alignment;

	BracketShortcut(String key, int alignment) {
		this.key = key;
		this.alignment = alignment;
	}

	/**
	 * The id is this enum's class name, a dot and the constant name, so each shortcut gets its own
	 * id.
	 */
	public String getActionId() {
		return BracketShortcut.class.getName() + '.' + name();
	}

	/**
	 * AlignmentLabels' name for the alignment becomes the command label.
	 */
	public IAction createAction(IWorkbenchPart part) {
		return new TextStyleAction(part, getActionId(), key, value -> Integer.valueOf(alignment),
				AlignmentLabels.alignmentLabel(alignment));
	}
}

/*
 * Holds the style keys and the vertical-centre value shared with BracketShortcut. It builds left
 * and right alignment actions that set the horizontal key to a fixed value.
 */
package app.editor.actions;

import app.editor.textcommand.AlignmentLabels;

import org.eclipse.draw2d.PositionConstants;
import org.eclipse.jface.action.Action;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Actions aligning the text being edited to the start (left) or end (right) of its box.
 */
public class TextAlignmentActions {

	/** Style key of the horizontal alignment, a {@link PositionConstants} value. */
	static final String HORIZONTAL = "alignment"; //$NON-NLS-1$

	/** Style key of the vertical alignment. */
	static final String VERTICAL = "verticalAlignment"; //$NON-NLS-1$

	/** Vertically centred, as {@link AlignmentLabels} names it. */
	static final int VERTICAL_CENTER = 128;

	public static Action createStart(IWorkbenchPart part) {
		return create(part, PositionConstants.LEFT);
	}

	public static Action createEnd(IWorkbenchPart part) {
		return create(part, PositionConstants.RIGHT);
	}

	private static Action create(IWorkbenchPart part, int alignment) {
		// The id is the class name, a dot and the alignment number, so the start and end actions
		// get distinct ids.
		TextStyleAction action = new TextStyleAction(part, TextAlignmentActions.class.getName() + '.' + alignment,
				HORIZONTAL, value -> Integer.valueOf(alignment), AlignmentLabels.alignmentLabel(alignment));
		// The same label serves as command label and as menu text, since TextStyleAction sets only
		// the id.
		action.setText(AlignmentLabels.alignmentLabel(alignment));
		return action;
	}
}

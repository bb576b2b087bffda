/*
 * Three drop states, each tied to the SWT system colour its feedback is drawn in.
 */
package app.editor.policy;

import org.eclipse.swt.SWT;

/**
 * Whether a dragged part may be dropped where it is, shown by the colour of its feedback.
 */
public enum FeedbackState {
	VALID_VISIBLE(SWT.COLOR_GREEN), VALID_INVISIBLE(SWT.COLOR_YELLOW), INVALID(SWT.COLOR_RED);

	private final int colorId;

	FeedbackState(final int colorId) {
		this.colorId = colorId;
	}

	/** The SWT system colour id of the feedback. */
	public int getColorId() {
		// An id for Display.getSystemColor, not a Color object. System colours must not be
		// disposed.
		return colorId;
	}
}

/*
 * Paints the figure's own feedback. While it is a drop target, a light-blue fill replaces the
 * normal background. While it is selected, a focus rectangle is drawn on top of whichever
 * background was painted.
 */
package app.chart.label;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * A figure that shows its own selection and drop-target feedback: a focus outline while selected,
 * a highlighted background while something may be dropped on it.
 */
public class PreviewLabelHost extends Figure {

	private boolean selectionVisible;

	private boolean targetFeedbackVisible;

	public void setSelectionVisible(boolean visible) {
		// Repaints only when the flag actually changes, so repeated calls schedule no extra
		// paints.
		if (selectionVisible != visible) {
			selectionVisible = visible;
			repaint();
		}
	}

	public void setTargetFeedbackVisible(boolean visible) {
		if (targetFeedbackVisible != visible) {
			targetFeedbackVisible = visible;
			repaint();
		}
	}

	@Override
	protected void paintFigure(Graphics graphics) {
		if (targetFeedbackVisible) {
			graphics.setBackgroundColor(ColorConstants.lightBlue);
			graphics.fillRectangle(getBounds());
		} else {
			// The ordinary background is painted only when no target highlight covers it.
			super.paintFigure(graphics);
		}
		if (selectionVisible) {
			// getCopy leaves the figure's own bounds untouched. The one-pixel shrink in width and
			// height keeps the right and bottom lines of the focus outline inside the figure.
			Rectangle r = getBounds().getCopy().resize(-1, -1);
			graphics.setForegroundColor(ColorConstants.listForeground);
			graphics.drawFocus(r);
		}
	}
}

/*
 * Draws a truncation marker pinned to the bottom-right corner of its client area, shown only while
 * setOverflowing reports overflow. Everywhere else the overlay lets mouse events through to the
 * figures below.
 */
package app.chart.label;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Lies over a text frame and shows a {@link TruncationMarker} in its bottom right corner while the
 * text does not fit the frame.
 */
class OverflowOverlay extends Figure {

	private final TruncationMarker marker = new TruncationMarker();

	OverflowOverlay() {
		// The marker starts hidden, so a new overlay shows nothing until setOverflowing(true) is
		// called.
		marker.setVisible(false);
		add(marker);
	}

	static void setOverflowing(OverflowOverlay overlay, boolean overflowing) {
		// Only a real change toggles the marker and asks for a new layout, so repeated calls with
		// the same value cost nothing.
		if (overlay.marker.isVisible() != overflowing) {
			overlay.marker.setVisible(overflowing);
			overlay.revalidate();
		}
	}

	@Override
	protected void layout() {
		Rectangle area = getClientArea();
		Dimension size = marker.getPreferredSize();
		// The marker keeps its preferred size and is placed by subtracting that size from the
		// right and bottom edges. For example, a 100x50 area at (0,0) with a 10x8 marker gives
		// bounds (90, 42, 10, 8).
		marker.setBounds(new Rectangle(area.right() - size.width, area.bottom() - size.height, size.width, size.height));
	}

	@Override
	public boolean containsPoint(int x, int y) {
		// Only the marker takes mouse events (for its tool tip).
		return marker.isVisible() && marker.containsPoint(x, y);
	}
}

/*
 * Connects autoexpose to a resize tracker, reading its location and re-running its inherited drag
 * handling after each scroll step so the resize follows the scrolled content.
 */
package app.editor.tools;

import org.eclipse.draw2d.geometry.Point;

class ResizeAutoexposeDriver extends AutoexposeController {
	
	final AutoexposeResizeTracker resizeTracker;

	ResizeAutoexposeDriver(AutoexposeResizeTracker resizeTracker) {
		this.resizeTracker = resizeTracker;
	}

	@Override
	protected void onStep() {
		AutoexposeResizeTracker.superDragInProgress(resizeTracker);
	}

	@Override
	protected Point getLocation() {
		return AutoexposeResizeTracker.getToolLocation(resizeTracker);
	}

}

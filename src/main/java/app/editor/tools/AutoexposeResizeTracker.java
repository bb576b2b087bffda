/*
 * A resize tracker that starts autoexpose once a drag is in progress, so dragging a handle near
 * the viewer edge scrolls the viewer, and stops it on deactivate. Its static accessors let
 * ResizeAutoexposeDriver reach the inherited drag handling and location directly. Each autoexpose
 * step therefore repeats the resize without re-entering this class's override.
 */
package app.editor.tools;

import app.editor.commands.ContentChildPolicy;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.GraphicalEditPart;

public class AutoexposeResizeTracker extends FilteredResizeTracker {

	private final AutoexposeController autoexposeDriver;

	public AutoexposeResizeTracker(GraphicalEditPart owner, int direction) {
		super(owner, direction);
		AutoexposeController.getStringTable();
		autoexposeDriver = new ResizeAutoexposeDriver(this);
		if (!ContentChildPolicy.canRun()) {
			AutoexposeController.setStringTable(new String[3]);
		}
	}

	@Override
	protected boolean handleDragInProgress() {
		// Runs only during a drag; beginAutoexpose ignores the call if a helper is already active.
		if (isAutoexposeState()) {
			autoexposeDriver.beginAutoexpose(getCurrentViewer());

		}

		return super.handleDragInProgress();
	}

	private boolean isAutoexposeState() {
		return isInState(STATE_DRAG_IN_PROGRESS | STATE_ACCESSIBLE_DRAG_IN_PROGRESS);
	}

	@Override
	public void deactivate() {
		autoexposeDriver.endAutoexpose();
		super.deactivate();
	}

	// Lets the driver reach the inherited drag handling without re-entering this override.
	static boolean superDragInProgress(AutoexposeResizeTracker tracker) {
		return tracker.superHandleDragInProgress();
	}

	static Point getToolLocation(AutoexposeResizeTracker tracker) {
		return tracker.superGetLocation();
	}

	private boolean superHandleDragInProgress() {
		return super.handleDragInProgress();
	}

	private Point superGetLocation() {
		return super.getLocation();
	}

}

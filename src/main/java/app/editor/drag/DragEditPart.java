/*
 * Extends the handle drag tracker so a DragHandler delegate gets the current viewer on each drag
 * step before the inherited handling runs, and is disposed on deactivation; static accessors
 * expose the inherited logic to the rest of the package.
 */
package app.editor.drag;

import app.editor.policy.HandleDragTracker;
import app.editor.view.core.EditorState;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.GraphicalEditPart;

public class DragEditPart extends HandleDragTracker {
	
	private final DragResources viewerDelegate;

	public DragEditPart(GraphicalEditPart owner, int type) {
		super(owner, type);
		DragResources.getNames();
		viewerDelegate = new DragHandler(this);
		if (EditorState.isEnabled()) {
			DragResources.setNames(new String[3]);
		}
	}
	
	@Override
	protected boolean handleDragInProgress() {
		if (isDragging()) {
			viewerDelegate.update(getCurrentViewer());
		}
		return super.handleDragInProgress();
	}
	
	private boolean isDragging() {
		// True when the tracker is in either drag state, because the two states are combined as a
		// bit mask.
		return isInState(STATE_DRAG_IN_PROGRESS | STATE_ACCESSIBLE_DRAG_IN_PROGRESS);
	}

	@Override
	public void deactivate() {
		// The delegate is released before the inherited deactivation runs.
		viewerDelegate.dispose();
		super.deactivate();
	}

	// Give other classes of this package access to the inherited implementations
	static boolean handleDragInProgressOf(DragEditPart part) {
		// Calls the superclass version directly, so no delegate update happens.
		return part.callSuperHandleDragInProgress();
	}

	static Point getLocationOf(DragEditPart part) {
		return part.callSuperGetLocation();
	}

	private boolean callSuperHandleDragInProgress() {
		return super.handleDragInProgress();
	}

	private Point callSuperGetLocation() {
		return super.getLocation();
	}

}

/*
 * Follows a resize drag. Each update remembers the viewer and forces its control to handle pending
 * paints at once, and dispose drops the viewer reference.
 */
package app.editor.drag;

import org.eclipse.gef.EditPartViewer;

/**
 * Repaints the viewer of a resize drag at once, so that the feedback follows the mouse.
 */
class DragHandler extends DragResources {

	private final DragEditPart owner;

	/**
	 * The viewer of the latest update; null before the first update and after dispose.
	 */
	private EditPartViewer viewer;

	DragHandler(final DragEditPart owner) {
		this.owner = owner;
	}

	@Override
	void update(final EditPartViewer current) {
		viewer = current;
		// Skips a missing viewer or control and a disposed control, since SWT throws when a
		// disposed widget is used.
		if (viewer != null && viewer.getControl() != null && !viewer.getControl().isDisposed())
			viewer.getControl().update();
	}

	@Override
	void dispose() {
		viewer = null;
	}
}

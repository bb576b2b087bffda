/*
 * Resize handle placed by its corner but dragged with a separately supplied direction. The drag
 * goes through a ResizeInputTracker, so Shift reads inverted during the resize.
 */
package app.editor.policy;

import org.eclipse.gef.DragTracker;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.handles.ResizeHandle;

class TrackedResizeHandle extends ResizeHandle {
	final GroupEditPolicy policy;
	private final int direction;
	
	TrackedResizeHandle(GroupEditPolicy owner, GraphicalEditPart ownerPart, int corner, int direction) {
		super(ownerPart, corner);
		policy = owner;
		this.direction = direction;
	}
	
	protected DragTracker createDragTracker() {
		return new ResizeInputTracker(getOwner(), direction);
	}

}

/*
 * A resize handle with a hand cursor whose drags are handled by a HandleDragTracker built for the
 * owner part and this handle's direction.
 */
package app.editor.policy;

import org.eclipse.draw2d.Cursors;
import org.eclipse.draw2d.Locator;
import org.eclipse.gef.DragTracker;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.handles.ResizeHandle;
import org.eclipse.swt.graphics.Cursor;

public class DragResizeHandle extends ResizeHandle {

	private int direction;

	public DragResizeHandle(GraphicalEditPart owner, int corner) {
		super(owner, corner);
		this.direction = corner;

		setCursor(Cursors.HAND);
	}

	/**
	 * This constructor leaves direction at the int default of 0, so createDragTracker passes 0.
	 */
	public DragResizeHandle(GraphicalEditPart owner, Locator loc, Cursor c) {
		super(owner, loc, c);
	}

	protected DragTracker createDragTracker() {
		return new HandleDragTracker(getOwner(), direction);
	}
}

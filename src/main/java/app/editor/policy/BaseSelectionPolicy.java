/*
 * Selection policy that builds a page element's handles one at a time through overridable steps.
 * Subclasses can replace the move handle or any single resize handle without rebuilding the rest.
 * findMoveHandle then finds the move handle among the handles currently shown.
 */
package app.editor.policy;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.PositionConstants;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.editpolicies.ResizableEditPolicy;
import org.eclipse.gef.handles.MoveHandle;
import org.eclipse.gef.handles.ResizableHandleKit;

/**
 * Selection and resize handles of a page element.
 */
public class BaseSelectionPolicy extends ResizableEditPolicy {

	/** The part the handles are placed around. */
	protected GraphicalEditPart getEditTarget() {
		// Casts the host, so the policy must be installed on a graphical part.
		return (GraphicalEditPart) getHost();
	}

	/** A move handle and the eight resize handles, each made by its own step. */
	@Override
	protected List createSelectionHandles() {
		// A raw list, matching the inherited signature.
		final List handles = new ArrayList();
		// The move handle comes first, then the four sides, then the four corners. The handles
		// come back in this order.
		createMoveHandle(handles);
		createResizeHandle(handles, PositionConstants.NORTH);
		createResizeHandle(handles, PositionConstants.EAST);
		createResizeHandle(handles, PositionConstants.SOUTH);
		createResizeHandle(handles, PositionConstants.WEST);
		createResizeHandle(handles, PositionConstants.NORTH_EAST);
		createResizeHandle(handles, PositionConstants.SOUTH_EAST);
		createResizeHandle(handles, PositionConstants.SOUTH_WEST);
		createResizeHandle(handles, PositionConstants.NORTH_WEST);
		return handles;
	}

	protected void createMoveHandle(final List handles) {
		ResizableHandleKit.addMoveHandle(getEditTarget(), handles);
	}

	protected void createResizeHandle(final List handles, final int direction) {
		// Each direction adds one handle, placed at that side or corner of the target.
		ResizableHandleKit.addHandle(getEditTarget(), handles, direction);
	}

	/** The move handle among the shown handles, or null. */
	protected MoveHandle findMoveHandle() {
		// handles is the inherited field; it is null while no handles are shown.
		if (handles == null)
			return null;
		// Returns the first move handle found. With the order above, that is the one
		// createMoveHandle added, unless a subclass added another before it.
		for (Object handle : handles)
			if (handle instanceof MoveHandle)
				return (MoveHandle) handle;
		return null;
	}
}

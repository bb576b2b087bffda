package app.editor.policy;

import org.eclipse.gef.editpolicies.ResizableEditPolicy;
import org.eclipse.gef.handles.MoveHandle;

/**
 * Selection and resize handles of a page element.
 */
public class BaseSelectionPolicy extends ResizableEditPolicy {

	/** The move handle among the shown handles, or null. */
	protected MoveHandle findMoveHandle() {
		if (handles == null)
			return null;
		for (Object handle : handles)
			if (handle instanceof MoveHandle)
				return (MoveHandle) handle;
		return null;
	}
}

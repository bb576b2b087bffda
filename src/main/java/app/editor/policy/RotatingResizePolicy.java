/*
 * Non-resizable policy that keeps selection and drag behaviour but draws no handles.
 */
package app.editor.policy;

import java.util.Collections;
import java.util.List;

import org.eclipse.gef.editpolicies.NonResizableEditPolicy;

/**
 * Lets a text part be selected and dragged with its text element, without handles of its own.
 */
public class RotatingResizePolicy extends NonResizableEditPolicy {

	@Override
	protected List createSelectionHandles() {
		// An empty immutable list, so there are no handles to add to the handle layer.
		return Collections.EMPTY_LIST;
	}
}

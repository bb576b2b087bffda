/*
 * A resize tracker whose operation set is the inherited one with dependants removed, so a part
 * nested inside another selected part is left out and only the outermost selected parts are
 * resized.
 */
package app.editor.tools;

import java.util.List;

import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.tools.ResizeTracker;
import org.eclipse.gef.tools.ToolUtilities;

public class FilteredResizeTracker extends ResizeTracker {

	public FilteredResizeTracker(GraphicalEditPart owner, int direction) {
		super(owner, direction);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	protected List createOperationSet() {
		List<Object> operationSet = super.createOperationSet();

		return ToolUtilities.getSelectionWithoutDependants(operationSet);
	}

}

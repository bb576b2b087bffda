/*
 * Selection tracker for nodes. A double click activates the given Activatable instead of running
 * the inherited handling. A click selects the node's ContainerPart parent when it has one,
 * otherwise the node itself: MOD1 toggles it in the selection, Shift appends it, and a plain click
 * replaces the selection with it.
 */
package app.editor.connection;

import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.swt.SWT;

class NodeSelectionTracker extends NestedDragTracker
{
	final FlowEditPart flow;
	private final Activatable activatable;
	
	NodeSelectionTracker(FlowEditPart flow, EditPart part, Activatable activatable)
	{
		super(part);
		this.flow = flow;
		this.activatable = activatable;
	}

	@Override
	protected boolean handleDoubleClick(int button)
	{
		activatable.activate();
		return true;
	}
	
	@Override
	protected void performSelection()
	{
		// Selection runs at most once per gesture: the flag is set before the viewer is changed.
		if (hasSelectionOccurred()) return;
		setFlag(FLAG_SELECTION_PERFORMED, true);
		EditPartViewer viewer = getCurrentViewer();
		List<?> current = viewer.getSelectedEditParts();
		EditPart node = getSourceEditPart();
		// The selection unit is the enclosing ContainerPart when present, so the MOD1, Shift and
		// plain-click branches all act on the container.
		if (ContainerPart.class.isInstance(node.getParent()))
		{
			node = node.getParent();
		}
		if (getCurrentInput().isModKeyDown(SWT.MOD1)) {
			if (current.contains(node)) {
				viewer.deselect(node);
			} else {
				viewer.appendSelection(node);
			}
		} else if (getCurrentInput().isShiftKeyDown()) {
			viewer.appendSelection(node);
		} else {
			viewer.select(node);
		}
	}
}

/*
 * Selection tracker for a text part. A double click activates the owner's Activatable and then
 * runs the inherited double-click handling. MOD1 toggles the source part in the selection and
 * Shift appends it, while a plain click selects the source's ContainerPart parent when it has one,
 * otherwise the source itself.
 */
package app.editor.connection;

import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.tools.DragEditPartsTracker;
import org.eclipse.swt.SWT;

class SourceSelectionTracker extends DragEditPartsTracker
{
	final TextEditPart2 owner;

	SourceSelectionTracker(TextEditPart2 ep, EditPart sourceEditPart)
	{
		super(sourceEditPart);
		this.owner = ep;
	}

	@Override
	protected boolean handleDoubleClick(int button)
	{
		TextEditPart2.getActivatable(owner).activate();
		return super.handleDoubleClick(button);
	}
	
	@Override
	protected void performSelection()
	{
		// Selection runs at most once per gesture, guarded by the selection-performed flag.
		if (hasSelectionOccurred()) return;
		setFlag(FLAG_SELECTION_PERFORMED, true);
		EditPartViewer viewer = getCurrentViewer();
		List<?> current = viewer.getSelectedEditParts();
		EditPart node = getSourceEditPart();
		// The container substitution is used only by the plain-click branch below; the MOD1 and
		// Shift branches act on the source part directly.
		if (ContainerPart.class.isInstance(node.getParent()))
		{
			node = node.getParent();
		}
		if (getCurrentInput().isModKeyDown(SWT.MOD1)) {
			if (current.contains(getSourceEditPart())) {
				viewer.deselect(getSourceEditPart());
			} else {
				viewer.appendSelection(getSourceEditPart());
			}
		} else if (getCurrentInput().isShiftKeyDown()) {
			viewer.appendSelection(getSourceEditPart());
		} else {
			viewer.select(node);
		}
	}
}

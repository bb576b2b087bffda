/*
 * Select All for an outline page's viewer; it takes the workbench Select All id and GEF's label
 * and tooltip.
 */
package app.editor.actions;

import app.editor.grid.EditorOutlinePage;

import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.internal.GEFMessages;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.actions.ActionFactory;

/**
 * Selects every child of an outline page's contents.
 */
public class SelectAllAction2 extends Action {

	private final EditorOutlinePage page;

	public SelectAllAction2(EditorOutlinePage page) {
		this.page = page;
		setId(ActionFactory.SELECT_ALL.getId());
		setText(GEFMessages.SelectAllAction_Label);
		setToolTipText(GEFMessages.SelectAllAction_Tooltip);
	}

	@Override
	public void run() {
		GraphicalViewer viewer = page.getViewer();
		// Does nothing when the page has no viewer yet or the viewer has no contents.
		if (viewer != null && viewer.getContents() != null) {
			// Selects the children of the contents, not the contents part itself.
			viewer.setSelection(new StructuredSelection(viewer.getContents().getChildren()));
		}
	}
}

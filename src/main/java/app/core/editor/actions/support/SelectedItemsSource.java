/*
 * Finds the page models under the current workbench selection, for a select-all that selects what
 * those pages hold.
 */
package app.core.editor.actions.support;

import app.editor.model.ChildListModel;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import org.eclipse.gef.EditPart;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * The pages the workbench selection lies on: select-all selects what they hold.
 */
public class SelectedItemsSource {

	public static Collection<Object> getAll() {
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		// No active window gives an empty set.
		return window == null ? new LinkedHashSet<>() : pagesOf(window.getSelectionService().getSelection());
	}

	/**
	 * @return the page models of the selected parts, each once, in selection order
	 */
	static Set<Object> pagesOf(ISelection selection) {
		// A LinkedHashSet keeps each page once, in the order it is first reached.
		Set<Object> pages = new LinkedHashSet<>();
		// A selection that is not structured gives no pages.
		if (!(selection instanceof IStructuredSelection)) {
			return pages;
		}
		for (Iterator i = ((IStructuredSelection) selection).iterator(); i.hasNext();) {
			Object selected = i.next();
			// Walks from the selected part up through its parents to the nearest part whose model
			// is a page. Selected items that are not edit parts are skipped.
			for (EditPart part = selected instanceof EditPart ? (EditPart) selected : null; part != null; part = part.getParent()) {
				if (part.getModel() instanceof ChildListModel) {
					pages.add(part.getModel());
					// Stops at the nearest page, so outer pages are not added.
					break;
				}
			}
		}
		return pages;
	}
}

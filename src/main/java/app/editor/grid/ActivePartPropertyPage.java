/*
 * Tabbed property page that forwards selection changes to its cached-tab base class only when they
 * come from the owning editor; selections from any other workbench part are dropped.
 */
package app.editor.grid;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.views.properties.tabbed.ITabbedPropertySheetPageContributor;

class ActivePartPropertyPage extends TabbedPropertyPage {

  final FretboardDiagramEditor owner;

  ActivePartPropertyPage(FretboardDiagramEditor owner, ITabbedPropertySheetPageContributor contributor) {
    super(contributor);
    this.owner = owner;
  }

  @Override
  public void selectionChanged(IWorkbenchPart part, ISelection selection) {
    if (part != owner) {
      return;
    }
    super.selectionChanged(part, selection);
  }
}

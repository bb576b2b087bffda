/*
 * Presents an editor's IEditorSite through the IPageSite interface, so code that expects a page
 * site can be handed one built from the editor. The wrapped editor site and the owning editor are
 * fixed when the object is constructed. Workbench window lookups go straight to the wrapped editor
 * site.
 */
package app.editor.grid;

import org.apache.commons.lang.NotImplementedException;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.part.IPageSite;

final class EditorPageSite implements IPageSite {
    /**
     * Holds the editor site that window lookups are forwarded to. It is assigned only in the
     * constructor.
     */
    private IEditorSite editorSite;
    final FretboardDiagramEditor owner;

    public EditorPageSite(FretboardDiagramEditor editor, IEditorSite editorSite) {
        this.owner = editor;
        this.editorSite = editorSite;
    }

    public IWorkbenchPage getPage() {
        throw new NotImplementedException();
    }

    public ISelectionProvider getSelectionProvider() {
        throw new NotImplementedException();
    }

    public Shell getShell() {
        throw new NotImplementedException();
    }

    @Override
    public IWorkbenchWindow getWorkbenchWindow() {
        // Forwards the call, so the result is whatever window the wrapped editor site reports.
        return editorSite.getWorkbenchWindow();
    }

    @Override
    public void setSelectionProvider(ISelectionProvider provider) {
        throw new NotImplementedException();
    }

    public Object getAdapter(Class adapter) {
        throw new NotImplementedException();
    }

    @Override
    public Object getService(Class api) {
        throw new NotImplementedException();
    }

    public boolean hasService(Class api) {
        throw new NotImplementedException();
    }

    @Override
    public void registerContextMenu(String menuId, MenuManager menuManager, ISelectionProvider selectionProvider) {
        throw new NotImplementedException();
    }

    @Override
    public IActionBars getActionBars() {
        throw new NotImplementedException();
    }
}

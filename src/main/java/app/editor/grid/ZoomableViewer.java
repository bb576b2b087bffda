/*
 * Defines a GEF graphical viewer that also handles selection. It adds an edit model, a zoom
 * manager, a text layout document and lifecycle calls such as reload and release. The default
 * methods read the current edit model and derive its anchor, or whether it has one. Any
 * RuntimeException they hit goes through unwrap, which returns it unchanged, so callers see the
 * original exception.
 */
package app.editor.grid;

import app.editor.connection.Anchorable;
import app.editor.parts.TextLayoutListener;
import app.editor.selection.EditContext;
import app.editor.selection.EditPartSelection;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.editparts.ZoomManager;

public interface ZoomableViewer extends GraphicalViewer, SelectionAware {
    public void addEditPart(EditPart part);

    public void setRootModel(EditContext model);

    public EditPartSelection getEditModel();

    public void setEditModel(EditPartSelection model);

    default public EditContext getEditModelRoot() {
        // Returns null when there is no edit model. Otherwise it returns whatever anchor the edit
        // model reports, which may itself be null.
        EditPartSelection activeEditModel = this.getEditModel();
        try {
            return activeEditModel != null ? activeEditModel.getAnchor() : null;
        } catch (final RuntimeException exception) {
            throw ZoomableViewer.unwrap(exception);
        }
    }

    public void refreshView();

    default public boolean hasActiveModel() {
        EditPartSelection activeEditModel = this.getEditModel();
        try {
            try {
                // True only when an edit model is present and reports an anchor. A missing model
                // gives false instead of an exception.
                if (activeEditModel != null && activeEditModel.hasAnchor()) {
                    return true;
                }
                return false;
            } catch (final RuntimeException exception) {
                throw ZoomableViewer.unwrap(exception);
            }
        } catch (final RuntimeException exception) {
            throw ZoomableViewer.unwrap(exception);
        }
    }

    public TextLayoutListener getDocument();

    public ZoomManager getZoomManager();

    public Anchorable getDiagramTools();

    public boolean isModified();

    public void reload();

    public void release();

    /**
     * Returns its argument as is, so rethrowing the result preserves the original exception type
     * and stack trace.
     */
    private static RuntimeException unwrap(final RuntimeException runtimeException) {
        return runtimeException;
    }
}

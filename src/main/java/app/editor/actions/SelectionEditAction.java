package app.editor.actions;

import app.model.EditableElement;
import app.editor.model.ColorGroup;
import app.editor.model.ChildListModel;
import app.model.ChildModel;
import app.editor.selection.EditContext;
import app.edit.command.CommandHub;
import app.edit.command.EditSession;
import app.editor.grid.ZoomableViewer;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collector;
import java.util.stream.Collectors;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Base class for the copy, cut and paste actions.
 *
 * Handles saving and loading of point and selection Time in order to calculate
 * the action command.
 */
public abstract class SelectionEditAction extends SelectionAction
{

    protected static final int DELAY_MILLIS = 500;
    
    public static final Point NONE = new Point(-1, -1);
    
    private Point lastPoint = NONE;

    private boolean dragging = false;

    private Instant lastTime = Instant.now();

    public SelectionEditAction(IWorkbenchPart part)
    {
        super(part);
    }

    /**
     * Need to update the workbenchPart when the active editor is switched.
     */
    @Override
    protected void refresh()
    {
        IEditorPart editor = getWorkbenchPart().getSite().getPage().getActiveEditor();
        Optional.ofNullable(editor).ifPresent((w) -> this.setWorkbenchPart(w));
        super.refresh();
    }

    /**
     * Offers up the edit context of the current edit session.
     *
     * @return currently active editing context or nothing if the context is
     *         absent or has been disposed.
     */
    protected Optional<EditContext> findActiveTarget()
    {
        return Optional.ofNullable(getWorkbenchPart()
                .getAdapter(CommandHub.class)) //
                       .flatMap(CommandHub::getSession) //
                       .map(EditSession::getModel) //
                       .filter(editContext -> !editContext.isDisposed());
    }

    /**
     * Checks if the model of the specified edit part may serve as a paste
     * target.
     *
     * @param e
     *            edit part which model should be a "paste target" provider (no
     *            check for NPE; do it yourself)
     * @return <code>true</code> if selected edit part may work as a paste
     *         target provider
     */
    protected static boolean isPasteTarget(EditPart e)
    {
        Object model = e.getModel();
        return !(model instanceof ColorGroup || model instanceof ChildListModel)
                && (model instanceof EditableElement || model instanceof ChildModel);
    }

    /**
     * Exclude all parts except <code>EditParts</code> from the selected list.
     *
     * @param selection
     *            collection of objects to be filtered
     * @return list of edit parts with valid paste target models
     */
    protected static List filterEditParts(Collection<?> selection)
    {
        Collector<EditPart, ?, List<EditPart>> toLinkedList = Collectors.toCollection(LinkedList::new);

        return selection.stream() //
        		.filter((part) -> part instanceof EditPart) //
        		.map(EditPart.class::cast) //
                .filter(SelectionEditAction::isPasteTarget) //
                .collect(toLinkedList);
    }

    /**
     *
     * @return whether more than {@code DELAY_MILLIS} ms have elapsed since
     *         {@code lastTime}.
     */
    protected boolean isDelayElapsed()
    {
        if (lastTime.until(Instant.now(), ChronoUnit.MILLIS) > DELAY_MILLIS)
        {
            return true;
        }
        return false;
    }

    /**
     * Saves the given point.
     */
    public void setPoint(int x, int y)
    {
        lastPoint = new Point(x, y);
    }

    protected Point getPoint()
    {
        return lastPoint;
    }

    public void setDragging(boolean isDrag)
    {
        this.dragging = isDrag;
    }

    public boolean isDragging()
    {
        return this.dragging;
    }

    public void resetTime()
    {
        this.lastTime = Instant.now();
    }

    protected Instant getTime()
    {
        return this.lastTime;
    }

    /**
     * Returns if the provided point is set.
     *
     * @param point
     *            the point to check
     * @return True if the provided point has been set.
     */
    public static boolean isPointSet(Point point)
    {
        return Optional.ofNullable(point).map(p -> !NONE.equals(p)).orElse(false);
    }

    /**
     * Adds the part at the saved point to the viewer if it is among the
     * selected objects.
     * 
     * @param selected
     *            A list of currently selected objects
     */
    protected void selectAtPoint(List selected)
    {
        if (isDelayElapsed() || getPoint().x == -1 && getPoint().y == -1)
            return;
        ZoomableViewer viewer = getWorkbenchPart().getAdapter(ZoomableViewer.class);
        EditPart part = viewer.findObjectAt(getPoint());
        if (part == null || !selected.contains(part))
            return;
        viewer.addEditPart(part);
    }
}

/*
 * Selects everything in a graphical editor, or reverts the part's CommandHub when that hub reports
 * the active state under the lookup key. The action is handled only while a figure canvas holds
 * keyboard focus; otherwise it runs on the part's GraphicalViewer and selects the edit parts for
 * every item from the selected-items source.
 */
package app.editor.actions;

import app.core.editor.actions.support.SelectedItemsSource;
import app.edit.command.CommandHub;
import app.core.model.SelectionMapper;

import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.ui.actions.SelectAllAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchPart;

public class FigureSelectAllAction extends SelectAllAction
{

    private final IWorkbenchPart part;

    public FigureSelectAllAction(IWorkbenchPart part)
    {
        super(part);
        // Kept so run can look up the CommandHub and viewer adapters each time.
        this.part = part;
    }

    /**
     * Only handled while a figure canvas has the keyboard focus.
     */
    @Override
    public boolean isHandled()
    {
        // Display.getCurrent() is null off the UI thread, so this must be called on it.
        Control focusControl = Display.getCurrent().getFocusControl();
        return focusControl instanceof FigureCanvas;
    }

    /**
     * Run the command
     */
    @Override
    public void run()
    {
        if (matchesAdapter())
        {
            findAdapter().ifPresent(CommandHub::revert);
        }
        else
        {
            Optional.ofNullable(part.getAdapter(GraphicalViewer.class))
                    .ifPresent(viewer -> viewer.setSelection(buildSelection(viewer)));
        }
    }

    private ISelection buildSelection(GraphicalViewer viewer)
    {
        // Flattens each item's model objects into one list and maps each object to its edit part
        // through the viewer's registry.
        List<EditPart> list = SelectedItemsSource.getAll().stream()
                .<Collection<?>>map(SelectionMapper::parts).flatMap(Collection::stream)
                .map(e -> (EditPart) viewer.getEditPartRegistry().get(e))
                .collect(Collectors.toList());
        return new StructuredSelection(list);
    }

    private boolean matchesAdapter()
    {
        // No hub gives false, so run falls back to selecting.
        return findAdapter() //
                .map(hub -> hub.getDefaultValue(lookupKey).equals(CommandHub.ACTIVE_STATE)) //
                .orElse(false);
    }

    private Optional<CommandHub> findAdapter()
    {
        return Optional.ofNullable(part.getAdapter(CommandHub.class));
    }


    private static final String lookupKey = "".intern();
}

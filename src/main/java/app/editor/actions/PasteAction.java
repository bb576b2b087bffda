package app.editor.actions;

import app.plugin.EditorMessages;
import app.plugin.Activator;
import app.clipboard.paste.PasteImageCommandFactory;
import app.clipboard.paste.ClipboardFigureHandler;
import app.clipboard.paste.TextPasteHandler;
import app.clipboard.paste.ContentPasteHandler;
import app.editor.commands.ElementPasteAction;
import app.editor.commands.FretboardPasteAction;
import app.core.common.ErrorLogger;
import app.editor.config.FeatureFlags;
import app.core.common.actions.ActivatableAction;
import app.core.common.actions.ActionRegistry2;
import app.core.data.source.ContributionSource;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.UnexecutableCommand;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.actions.ActionFactory;

/**
 * Action that handles pasting objects from the clipboard onto the canvas.
 */
public class PasteAction extends SelectionEditAction implements ActivatableAction
{

    private org.eclipse.swt.dnd.Clipboard clipboard;

    private List pasteHandlers;

    private static List createHandlers(org.eclipse.swt.dnd.Clipboard cb)
    {
        List handlers = new ArrayList();
        handlers.add(new PasteImageCommandFactory(cb));
        handlers.add(new ClipboardFigureHandler(cb));
        handlers.add(new TextPasteHandler(cb));
        handlers.add(new ContentPasteHandler(cb));
        handlers.add(new ElementPasteAction(cb));
        handlers.add(new FretboardPasteAction(cb));
        return handlers;
    }

    public PasteAction(IWorkbenchPart part)
    {
        super(part);
        Display display = Display.getCurrent();
        clipboard = new org.eclipse.swt.dnd.Clipboard(display);
        pasteHandlers = createHandlers(clipboard);
    }

    /**
     * Add this action to an ActionRegistry
     */
    @Override
    protected void init()
    {
        setId(ActionFactory.PASTE.getId());
        setText(EditorMessages.PasteAction_text);
        setToolTipText(EditorMessages.PasteAction_tooltip);
        setEnabled(false);
        ActionRegistry2.register(this);
    }

    /**
     * Creates a command to paste objects from the clipboard onto the canvas,
     * using the first handler that provides one.
     *
     * @param pos
     *            point to paste objects
     * @return command for pasting clipboard objects to the canvas
     */
    protected Command createPasteCommand(Point pos)
    {
        return (Command) pasteHandlers.stream() //
                                      .map(h -> createCommandFor((ClipboardActionBase) h, pos)) //
                                      .filter(Objects::nonNull) //
                                      .findFirst() //
                                      .orElse(UnexecutableCommand.INSTANCE);
    }

    private Command createCommandFor(ClipboardActionBase h, Point pos)
    {
        return (!hasSelection() && h instanceof WorkbenchPasteHandler) //
                ? ((WorkbenchPasteHandler) h).createCommand(getWorkbenchPart()) //
                : h.createCommand(getWorkbenchPart(), pos);
    }

    /**
     * Enabled when the clipboard holds pastable parts or something is
     * selected, and the paste command can execute.
     */
    @Override
    protected boolean calculateEnabled()
    {
        List clipboardContents = Optional.ofNullable(ClipboardActionBase.currentSource()) //
                                                    .map(ContributionSource::getContents) //
                                                    .orElse(Collections.emptyList());

        boolean pastable = !clipboardContents.isEmpty() //
                && clipboardContents.stream().allMatch(PasteAction::isPastable);

        boolean enabled = pastable || hasSelection();
        if (!enabled)
            return false;
        return createPasteCommand(getPoint()).canExecute();
    }

    /**
     * @return true if the object is an edit part with a parent
     */
    private static boolean isPastable(Object clipboardContent)
    {
        if (!(clipboardContent instanceof EditPart))
            return false;
        EditPart part = (EditPart) clipboardContent;
        if (part.getParent() == null)
            return false;
        return true;
    }

    /**
     * @return true if a paste location is given (a location of -1,-1 means none)
     */
    public static boolean isPastable(Point location)
    {
        return location != null && !(location.x == -1 && location.y == -1);
    }

    /**
     * Check if the selection is not <code>null</code> and not empty.
     *
     * @return <code>true</code> if user selected something at workbench
     */
    private boolean hasSelection()
    {
        ISelection s = getSelection();
        return s != null && !s.isEmpty();
    }

    /**
     * Run the paste command.
     */
    @Override
    public void run()
    {
        Point point = isDelayElapsed() ? NONE : getPoint();
        selectAtPoint(getSelectedObjects());

        try
        {
            execute(createPasteCommand(point));
        }
        catch (Exception ex)
        {
            ErrorLogger logger = new ErrorLogger(Activator.class);
            logger.log(lookupKey, ex);
        }
        finally
        {
            resetPoint();
            setDragging(false);
        }
    }

    /**
     * When the feature flag is set, a reset of the point shortly after the
     * last time stamp is ignored.
     *
     */
    @Override
    public void setPoint(int x, int y)
    {
        long elapsedDelay = getTime().until(Instant.now(), ChronoUnit.MILLIS);
        if (FeatureFlags.enabled)
        {
            if (elapsedDelay < DELAY_MILLIS)
            {
                if (x == -1 && y == -1)
                    return;
            }
        }
        super.setPoint(x, y);
    }

    private void resetPoint()
    {
        super.setPoint(-1, -1);
    }

    /**
     * Refresh this action and by extension all of its paste handlers.
     *
     */
    public void refreshHandlers()
    {
        pasteHandlers.stream().forEach(ph -> ((ClipboardActionBase) ph).update());
        refresh();
    }

    @Override
    public void dispose()
    {
        ActionRegistry2.unregister(this);
        for (Iterator i = pasteHandlers.iterator(); i.hasNext();)
        {
            ((ClipboardActionBase) i.next()).dispose();
        }
        pasteHandlers.clear();
        if (clipboard != null)
        {
            clipboard.dispose();
            clipboard = null;
        }
        super.dispose();
    }

    private static final String lookupKey = "".intern();

}

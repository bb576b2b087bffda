package app.editor.actions;

import app.plugin.EditorMessages;
import app.edit.command.CommandHub;
import app.edit.command.EditSession;
import app.core.editor.commands.CopyCommand;

import java.util.List;
import java.util.Optional;

import org.eclipse.gef.commands.Command;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.actions.ActionFactory;

/**
 * Copies the active edit context or the selected edit parts.
 */

public class CopyAction extends SelectionEditAction
{

    public CopyAction(IWorkbenchPart part)
    {
        super(part);
    }

    /**
     * Add this action to an ActionRegistry
     */
    @Override
    protected void init()
    {
        setId(ActionFactory.COPY.getId());
        setText(EditorMessages.CopyAction_text);
        setToolTipText(EditorMessages.CopyAction_tooltip);
        setEnabled(false);
    }

    /**
     * Create the command to copy the selected objects.
     *
     * @param selected
     *            list of selected objects in the drawing editor
     * @return the model copiable command
     */
    private Command createCopyCommand(List selected)
    {
        Optional optionalEditContext = findActiveTarget();
        if (optionalEditContext.isPresent()) {
            return new app.clipboard.paste.CopyCommand(optionalEditContext);
        }

        // Copy through the command hub if its session has an active context.

        Optional<CommandHub> commandHub = Optional.ofNullable(getWorkbenchPart().getAdapter(CommandHub.class));
        Optional textShapeCopy = commandHub
                                         .flatMap(CommandHub::getSession) //
                                         .map(EditSession::getModel)  //
                                         .filter(editContext -> !editContext.isDisposed())
                                         .map(editContext -> new app.clipboard.paste.CopyCommand(commandHub.get()));

        if (textShapeCopy.isPresent()) {
        	return (Command) textShapeCopy.get();
        }

        // Else handle the default selection copy case...

        List parts = filterEditParts(selected);
        if (parts.isEmpty())
            return null;
        return new CopyCommand(parts);
    }

    /**
     * Returns false when no objects are selected.
     */
    @Override
    protected boolean calculateEnabled()
    {
        Command command = createCopyCommand(getSelectedObjects());
        return Optional.ofNullable(command).map(Command::canExecute).orElse(false);
    }

    /**
     * Run the copy command.
     */
    @Override
    public void run()
    {
        List selected = getSelectedObjects();
        selectAtPoint(selected);
        Command command = createCopyCommand(selected);
        command.execute();
        setDragging(false);
    }
}

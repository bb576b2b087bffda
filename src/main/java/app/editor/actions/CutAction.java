package app.editor.actions;

import app.plugin.EditorMessages;
import app.clipboard.paste.CompoundEditCommand;
import app.clipboard.paste.CopyCommand;
import app.editor.commands.CutCommand;
import app.editor.parts.EvaluationStateFilter;
import app.editor.selection.EditContext;
import app.core.editor.edit.request.CommandRequest;

import java.util.List;
import java.util.Optional;

import org.eclipse.gef.commands.Command;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.services.IEvaluationService;

/**
 * Cuts the active edit context or the selected edit parts.
 */
public class CutAction extends SelectionEditAction
{

    private EvaluationStateFilter clipboardState = new EvaluationStateFilter();

    public CutAction(IWorkbenchPart part)
    {
        super(part);
    }

    /**
     * Add this action to an ActionRegistry
     */
    @Override
    protected void init()
    {
        setId(ActionFactory.CUT.getId());
        setText(EditorMessages.CutAction_text);
        setToolTipText(EditorMessages.CutAction_tooltip);
        setEnabled(false);
    }

    /**
     * Create the command to cut the selected objects.
     *
     * @param selected cut selected objects in the drawing editor
     * @return the model cut command
     */
    private Command createCutCommand(List selected)
    {
        IEvaluationService evaluationService = getWorkbenchPart().getSite() //
                                                                                       .getService(IEvaluationService.class);

        if (clipboardState.accepts(evaluationService.getCurrentState()))
        {
            // Cut through the active edit context.
            // This command is wrapped in a compound command with a copy command.

            return findActiveTarget().map(this::buildCutCommand) //
                                     .orElse(null);
        }

        // Else just cut the default selection.

        List parts = filterEditParts(selected);
        if (selected.isEmpty())
            return null;
        return new CutCommand(parts);
    }

    private Command buildCutCommand(EditContext editContext)
    {
        assert editContext != null;

        if (editContext.isDisposed()) {
            return null;
        }

        CommandRequest deletionRequest = new CommandRequest(CommandRequest.DELETE, editContext);

        return Optional.ofNullable(editContext.findTarget(deletionRequest)) //
                       .map(shape -> shape.getCommand(deletionRequest)) //
                       .map(cutCommand -> {
                           CompoundEditCommand compoundCommand = new CompoundEditCommand(null);
                           compoundCommand.setLabel(cutCommand.getLabel());
                           compoundCommand.add(new CopyCommand(editContext));
                           compoundCommand.add(cutCommand);
                           return compoundCommand;
                       }) //
                       .orElse(null);
    }

    /**
     * Returns false when no objects are selected.
     */
    @Override
    protected boolean calculateEnabled()
    {
        Command command = createCutCommand(getSelectedObjects());
        return Optional.ofNullable(command).map(Command::canExecute).orElse(false);
    }

    /**
     * Run the cut command.
     */
    @Override
    public void run()
    {
        List selected = getSelectedObjects();
        selectAtPoint(selected);
        execute(createCutCommand(selected));
        setDragging(false);
    }
}

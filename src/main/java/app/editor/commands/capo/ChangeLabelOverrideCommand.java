package app.editor.commands.capo;

import app.plugin.EditorMessages;
import app.editor.plugin.commands.CommandState;
import app.core.editor.commands.ModelTargetCommand;
import app.core.model.BoxModel;
import app.core.model.LabelOverride;

/**
 * This command changes the per-line label override for a capo.
 * </br>
 * The override must not be null; use ClearLabelOverrideCommand to clear an
 * override.
 */
public final class ChangeLabelOverrideCommand extends ModelTargetCommand {
    /**
     * Creates a new label override change command at construction
     * without knowledge of the previous override, which is saved in execute.
     * 
     * @param model the {@link BoxModel}
     * @param override the new override to apply; must not be null
     * @param isNewLine passed on to the model along with the override
     */
	public ChangeLabelOverrideCommand
	(BoxModel model, LabelOverride override, boolean isNewLine)
	{
		super(EditorMessages.CapoChangeLabelOverrideCommand_name, model);
		
		// Checked only when assertions are enabled.
		assert(override != null);
		
		// Constructing this command changes CommandState only while the shared suspend count is
		// zero.
		if (DeleteCapoCommand.getSuspendCount() == 0)
		{
			CommandState.setEnabled(!CommandState.canRun());
		}

		this.newOverride = override;
		this.newLine = isNewLine;
	}
	
    /**
     * Changes the model's label override to the one supplied during
     * construction.
     */
	@Override
	public void execute() {
		// setLabelOverride returns the previous override, kept for undo; null means there was
		// none.
		this.oldOverride = ((BoxModel)getTarget()).setLabelOverride(
				this.newOverride, this.newLine);
	}
	
    /**
     * Restores the override settings on the original model.
     * </br>
     * If there was no previous override, the label override is cleared.
     */
	@Override
	public void undo() {
		// Read before the model is touched, because the branch below depends on it.
		int pendingCode = DeleteCapoCommand.getPendingCode();
	    if (this.oldOverride == null)
	    {
    		// Clear the label override completely
    		((BoxModel)getTarget()).clearLabelOverride(true, this.newLine);
    		// With no previous override, undo stops after clearing while the pending code is zero.
    		if (pendingCode == 0)
    			return;
	    }
	    // Restore the label override
	    ((BoxModel)getTarget()).setLabelOverride(this.oldOverride, this.newLine);
	}
	
    /**
     * Restores the label override to the last value set.
     */
	@Override
	public void redo()
	{
		((BoxModel)getTarget()).setLabelOverride(this.newOverride, this.newLine);
	}

	private final LabelOverride newOverride;
	/**
	 * Holds the constructor's isNewLine flag; it goes with every set and clear on the model.
	 */
	private final boolean newLine;
	/**
	 * Set only by execute; redo does not refresh it, so undo after redo restores the override
	 * saved by the first execute.
	 */
	private LabelOverride oldOverride;
}

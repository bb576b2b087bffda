package app.editor.commands.capo;

import app.plugin.EditorMessages;
import app.core.editor.commands.ModelTargetCommand;
import app.core.model.BoxModel;
import app.core.model.LabelOverride;

/**
 * This command clears (or re-sets) the per-line label override for a capo.
 */
public final class ClearLabelOverrideCommand extends ModelTargetCommand
{
    /**
     * Creates a new label override clear command at construction
     * without knowledge of the previous override, which is saved in execute.
     * 
     * @param model the {@link BoxModel}
     * @param clearInherited passed on to the model when clearing
     * @param keepCustom passed on to the model when clearing and restoring
     */
	public ClearLabelOverrideCommand
	(BoxModel model, boolean clearInherited, boolean keepCustom)
	{
		super(EditorMessages.CapoClearLabelOverrideCommand_name, model);
		
		this.clearInherited = clearInherited;
		this.keepCustom = keepCustom;
	}
	
    /**
     * Clears the model's label override.  The previous value is saved
     * for later restoration.
     */
	@Override
	public void execute() {
		// clearLabelOverride returns the override in effect before clearing; undo puts it back
		// with keepCustom.
		this.savedOverride = ((BoxModel)getTarget()).clearLabelOverride(
				this.clearInherited, this.keepCustom);
	}
	
    /**
     * Restores the override settings on the original model.
     */
	@Override
	public void undo() {
		((BoxModel)getTarget()).setLabelOverride(this.savedOverride, this.keepCustom);
	}
	
    /**
     * Clears the label override again.
     */
	@Override
	public void redo() {
		((BoxModel)getTarget()).clearLabelOverride(this.clearInherited, this.keepCustom);
	}

	private final boolean clearInherited;
	private final boolean keepCustom;
	/**
	 * Filled only by execute; redo clears again without updating it, so undo after redo restores
	 * the first saved override.
	 */
	private LabelOverride savedOverride;
}

package app.editor.commands.capo;

import app.plugin.EditorMessages;
import app.core.editor.commands.ModelTargetCommand;
import app.core.model.BoxModel;

/**
 * This command changes the custom label of a capo.
 *
 */
public final class ChangeCapoCustomLabelCommand extends ModelTargetCommand
{
    /**
     * Creates a new custom label change command; the previous label is
     * saved here.
     * 
     * @param model the {@link BoxModel}
     * @param text the new custom text to apply
     */
	public ChangeCapoCustomLabelCommand(BoxModel model, String text)
	{
		super(EditorMessages.CapoChangeCustomLabelCommand_label, model);
		this.newLabel = text;
		// Read at construction, so undo restores the label seen then, even if the model changed
		// before execute.
		this.oldLabel = model.getCustomLabel();
	}
	
	@Override
	public void execute()
	{
		((BoxModel)getTarget()).setCustomLabel(this.newLabel);
	}
	
	@Override
	public void undo()
	{
		((BoxModel)getTarget()).setCustomLabel(this.oldLabel);
	}

	private String newLabel;
	private String oldLabel;
}

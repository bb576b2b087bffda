package app.editor.commands.capo;

import app.plugin.EditorMessages;
import app.core.editor.commands.ModelTargetCommand;
import app.core.model.BoxModel;
import app.chart.model.CapoBackgroundStyle;

/**
 * This command changes the background style of a capo marker.
 */
public final class ChangeCapoBackgroundStyleCommand extends ModelTargetCommand
{
    /**
     * Creates a new capo background style change command at construction
     * without knowledge of the previous style, which is saved in execute.
     * 
     * @param model the {@link BoxModel}
     * @param newStyle the new background style to apply
     */
	public ChangeCapoBackgroundStyleCommand(BoxModel model, CapoBackgroundStyle newStyle)
	{
		super(EditorMessages.CapoChangeBackgroundStyleCommand_label, model);
		
		this.newStyle = newStyle;
	}
	
	@Override
	public void execute()
	{
		// Read here, not in the constructor, so undo restores the style in effect when the command
		// ran.
		oldStyle = ((BoxModel)getTarget()).getBackgroundStyle();
		((BoxModel)getTarget()).setBackgroundStyle(newStyle);
	}
	
	/**
	 * oldStyle is null until execute has run.
	 */
	@Override
	public void undo()
	{
		((BoxModel)getTarget()).setBackgroundStyle(oldStyle);
	}

	private final CapoBackgroundStyle newStyle;
	private CapoBackgroundStyle oldStyle;
}

/*
 * Lets a ValueProvider change a fretboard child as an undoable command. The child's custom value
 * and custom size are saved before the provider runs and written back on undo.
 */
package app.editor.commands;

import app.plugin.EditorMessages;
import app.studio.editor.commands.CommandFlags;
import app.model.ChildModel;

public class FretboardChildResizeCommand extends CommandFlags
{
	private final ValueProvider callback;

	private int oldValue;

	private int oldSize;

	/**
	 * Creates a command to customize a fretboard child's size.
	 */
	public FretboardChildResizeCommand(ChildModel child, ValueProvider callback)
	{
		super(EditorMessages.ModifyFretboardChildCustomSizeCommand_label, child);
		this.callback = callback;
	}

	@Override
	public void execute()
	{
		ChildModel theChild = (ChildModel) getModel();
		// Both values are captured at execute, not construction, so undo returns to the state just
		// before the provider changed it.
		oldValue = theChild.getCustomValue();
		oldSize = theChild.getCustomSize();
		callback.applyTo(theChild);
	}

	@Override
	public void undo()
	{
		((ChildModel) getModel()).setCustomValue(oldValue);
		((ChildModel) getModel()).setCustomSize(oldSize, false);
	}
}

package app.editor.commands;

import app.editor.fretboard.commands.SetFontSizeAdjustmentCommand;
import app.editor.fretboard.commands.UseFontSizeAdjustmentCommand;
import app.model.ChildModel;
import app.editor.model.ContainerModel2;
import app.model.ModelElement;

import org.eclipse.gef.commands.Command;

/**
 * CommandFactory creates font size commands for child and container elements.
 *
 */
public class CommandFactory
{

	/**
	 * Creates the command for the given flag; null for elements that are neither child nor container.
	 */
	public static Command createToggleCommand(ModelElement model, boolean autoset)
	{
		if (model instanceof ChildModel)
		{
			return new CompoundFontSizeCommand2((ChildModel) model, autoset);
		}
		if (model instanceof ContainerModel2)
		{
			return new UseFontSizeAdjustmentCommand((ContainerModel2) model, autoset);
		}
		return null;
	}

	public static Command createValueCommand(ModelElement model, ValueProvider callback)
	{
		if (model instanceof ChildModel)
		{
			return new CompoundFontSizeCommand((ChildModel) model, (Number) callback.getValue());
		}
		if (model instanceof ContainerModel2)
		{
			int delta = ((Number) callback.getValue()).intValue();
			return new SetFontSizeAdjustmentCommand((ContainerModel2) model, delta);
		}
		return null;
	}
}

/*
 * Changes one of an element's X, Y, width or height as an undoable command. The axis decides the
 * label (size for width and height, position otherwise) and which single coordinate of the
 * location or size is read and written. When the model is a ContainerModel2, execute and undo also
 * revalidate it and refresh its children and bounds.
 */
package app.editor.commands;

import app.plugin.EditorMessages;
import app.studio.editor.commands.CommandFlags;
import app.editor.model.ContainerModel2;
import app.model.EditableElement;

import java.util.Optional;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;

/**
 * A command to set the X, Y, width or height of an element.
 */
public class ElementBoundsCommand extends CommandFlags
{

	private int newValue;

	private int oldValue;

	private SlotRegistry axis;

	public ElementBoundsCommand(EditableElement model, int newValue, SlotRegistry axis)
	{
		super(describeAxis(axis), model);
		// The old value is read at construction, so undo restores the value from when the command
		// was created.
		this.oldValue = readAxisValue(axis, model);
		this.newValue = newValue;
		this.axis = axis;
	}

	@Override
	public boolean canExecute()
	{
		// The command is disabled when it would change nothing, for example setting X to 40 on an
		// element already at x 40.
		final int currentValue = readAxisValue(axis, (EditableElement) getModel());

		return newValue != currentValue;
	}

	@Override
	public void execute()
	{
		applyAxisValue(newValue, axis);
		onChanged();
		revalidateTarget();
		refreshTarget();
	}

	/**
	 * Empty hook, called after each change by both execute and undo.
	 */
	public void onChanged()
	{
	}

	@Override
	public void undo()
	{
		// Unlike execute, undo refreshes before writing the old value and revalidates after it.
		refreshTarget();
		applyAxisValue(oldValue, axis);
		revalidateTarget();
		onChanged();
	}

	private static String describeAxis(SlotRegistry axis)
	{
		if (SlotRegistry.WIDTH == axis || SlotRegistry.HEIGHT == axis)
		{
			return EditorMessages.ModifyElementBoundsCommand_changeSize;
		}
		else
		{
			return EditorMessages.ModifyElementBoundsCommand_changePosition;
		}
	}

	private void applyAxisValue(int value, SlotRegistry axis)
	{
		switch (axis)
		{
		// Each case replaces one coordinate and keeps the other; X 40 on an element at (10, 20)
		// gives (40, 20).
		case X:
			((EditableElement) getModel()).setLocation(new Point(value, ((EditableElement) getModel()).getLocation().y));
			break;
		case Y:
			((EditableElement) getModel()).setLocation(new Point(((EditableElement) getModel()).getLocation().x, value));
			break;
		case WIDTH:
			((EditableElement) getModel()).setSize(new Dimension(value, ((EditableElement) getModel()).getSize().height));
			break;
		case HEIGHT:
			((EditableElement) getModel()).setSize(new Dimension(((EditableElement) getModel()).getSize().width, value));
			break;
		default:
			break;
		}
	}

	public static int readAxisValue(SlotRegistry axis, EditableElement model)
	{
		switch (axis)
		{
		case X:
			return model.getLocation().x;
		case Y:
			return model.getLocation().y;
		case WIDTH:
			return model.getSize().width;
		case HEIGHT:
			return model.getSize().height;
		// Any other axis reads as 0.
		default:
			return 0;
		}
	}

	private void refreshTarget()
{
	// A null model or a non-container model is skipped.
	Optional.ofNullable((EditableElement) getModel())
		.filter(it -> ContainerModel2.class.isInstance(it))
		.map(it -> ContainerModel2.class.cast(it))
		.ifPresent(it -> {
			it.refreshChildren();
			it.refreshBounds();
		});
}

	private void revalidateTarget()
	{
Optional.ofNullable((EditableElement) getModel())
	.filter(it -> ContainerModel2.class.isInstance(it))
	.map(it -> ContainerModel2.class.cast(it))
	.ifPresent(ContainerModel2::revalidate);
	}
}

package app.editor.commands;

import app.model.ChildModel;

public interface ValueProvider
{
	public Object getValue();

	public void setValue(Object value, boolean reset);

	/**
	 * Apply this value provider's value to this object.
	 */
	public void applyTo(ChildModel child);

}

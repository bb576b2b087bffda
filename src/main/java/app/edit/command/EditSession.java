/*
 * Contract that CommandHub forwards to: value lookups, command creation from a name and value, a
 * mimetype or clipboard content, apply and revert, and TextListener registration.
 */
package app.edit.command;

import app.editor.selection.EditContext;

import org.eclipse.gef.commands.Command;

public interface EditSession {
	public void addListener(TextListener listener);
	public Object getValue(String name);
	public Object getDefaultValue(String name);
	public Command createCommand(String name, Object value);
	public void apply();
	public Command createNamedCommand(String mimetype);
	public Command createCommandFor(ClipboardContent clipboard);
	public void revert();
	public EditContext getModel();
	public void removeListener(TextListener listener);
}

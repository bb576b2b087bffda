/*
 * Adds no behaviour to CompoundEditCommand; only the label is passed on to it.
 */
package app.editor.edit.command;

import app.clipboard.paste.CompoundEditCommand;

/**
 * The compound edit a typing request starts when no edit is under way.
 */
public class DefaultCompoundEditCommand extends CompoundEditCommand {

	public DefaultCompoundEditCommand(String label) {
		super(label);
	}
}

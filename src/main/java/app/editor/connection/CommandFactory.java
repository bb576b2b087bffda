/*
 * Turns an edit request on text into the command that applies it.
 */
package app.editor.connection;

import app.editor.edit.request.EditRequest;

import org.eclipse.gef.commands.Command;

/**
 * Builds the command for typing or pasting into text.
 */
interface CommandFactory {

	Command getCommand(EditRequest request);
}

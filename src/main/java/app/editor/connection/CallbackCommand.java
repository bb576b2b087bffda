/*
 * Connection command that commits the clipboard content it was given once the base command's
 * asynchronous run has returned.
 */
package app.editor.connection;

import app.editor.diagram.edit.paste.ConnectionCommandBase;
import app.edit.command.ClipboardContent;
import app.model.Path2;

import java.util.List;

class CallbackCommand extends ConnectionCommandBase {

	final NodeCommandPolicy outer;
	private final ClipboardContent callback;

	CallbackCommand(final NodeCommandPolicy outer, final Path2 sourceState, final int sourceCaretPosition, final Path2 targetState, final int targetCaretPosition, final List paragraphs, final ClipboardContent callback) {
		super(sourceState, sourceCaretPosition, targetState, targetCaretPosition, paragraphs);
		this.outer= outer;
		this.callback= callback;
	}

	@Override
	public void runAsync() {
		super.runAsync();
		// Commit is called after super.runAsync returns, never before it.
		this.callback.commit();
	}

}

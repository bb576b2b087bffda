/*
 * A paste request. It carries clipboard content in place of typed text, so its handlers take what
 * to insert from getClipboard.
 */
package app.editor.edit.request;

import app.clipboard.paste.CompoundEditCommand;
import app.edit.command.ClipboardContent;
import app.editor.selection.EditContext;

/**
 * Pasting into text: the clipboard's content replaces the selection.
 */
public class ClipboardRequest extends EditRequest {

	private final ClipboardContent clipboard;

	public ClipboardRequest(Object type, EditContext context, ClipboardContent clipboard, CompoundEditCommand source) {
		// The text is null, because the content to insert comes from the clipboard.
		super(type, context, null, source);
		this.clipboard = clipboard;
	}

	public ClipboardContent getClipboard() {
		return clipboard;
	}
}

/*
 * A request bundling a type, the edit context, the typed text and a compound command. Every field
 * is set once in the constructor and never changes, so the request can be passed between handlers
 * as it is.
 */
package app.editor.edit.request;

import app.clipboard.paste.CompoundEditCommand;
import app.editor.selection.EditContext;

import org.eclipse.gef.Request;

/**
 * Typing into text: the text typed, the selection it replaces and the
 * pending command that earlier typing went into, if any.
 */
public class EditRequest extends Request {

	private final EditContext context;

	private final String text;

	private final CompoundEditCommand source;

	public EditRequest(Object type, EditContext context, String text, CompoundEditCommand source) {
		// The type is handed to GEF's Request, so edit policies can match the request on getType.
		super(type);
		this.context = context;
		this.text = text;
		this.source = source;
	}

	public EditContext getContext() {
		return context;
	}

	public String getText() {
		return text;
	}

	/** The command that typing goes on into, or null to begin a new one. */
	public CompoundEditCommand getSource() {
		return source;
	}
}

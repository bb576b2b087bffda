/*
 * A request on the selected text that carries no typed text, so the text policies answer it with a
 * command that removes the selection.
 */
package app.core.editor.edit.request;

import app.editor.edit.request.EditRequest;
import app.editor.selection.EditContext;

import org.eclipse.gef.RequestConstants;

/**
 * A request on the selected text that types nothing: the text policies answer it with a command removing
 * the selection.
 */
public class CommandRequest extends EditRequest {

	/**
	 * Same string as GEF's delete request type, so checks on either constant match.
	 */
	public static final String DELETE = RequestConstants.REQ_DELETE;

	public CommandRequest(Object type, EditContext context) {
		// Passes null for both trailing arguments, so no text is supplied.
		super(type, context, null, null);
	}
}

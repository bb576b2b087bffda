/*
 * Accepts every cell editor value: each check clears any error shown through the message sink and
 * returns null, which JFace reads as valid.
 */
package app.editor.directedit;

import org.eclipse.jface.viewers.ICellEditorValidator;

public class ErrorValidator implements ICellEditorValidator {
	
	private final MessageSink errorSink;

	public ErrorValidator(MessageSink errorSink) {
		this.errorSink = errorSink;
	}

	public String isValid(Object value) {
		return clearMessage();
	}

	// clears any shown error; every value is accepted
	private String clearMessage() {
		errorSink.clearError();
		return null;
	}

}

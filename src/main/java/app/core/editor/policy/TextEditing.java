/*
 * The contract of a text run that can be edited in place: caret geometry for an offset, its
 * length, showing a selection range, and answering caret searches that CaretRequest passes between
 * parts.
 */
package app.core.editor.policy;

import app.core.editor.selection.caret.CaretRequest;
import app.core.editor.selection.caret.CaretResult;

import org.eclipse.draw2d.text.CaretInfo;

/**
 * A run of text that can be edited in place: it places the caret, shows a
 * selection and answers caret searches.
 */
public interface TextEditing {

	CaretInfo getCaretInfo(int offset, boolean trailing);

	/**
	 * Offsets passed to getCaretInfo and setSelection are measured in this length.
	 */
	int getTextLength();

	void setSelection(int selectionStart, int selectionEnd);

	/**
	 * The answer is written into the result object instead of being returned.
	 */
	void handleCaretRequest(CaretRequest request, CaretResult result);

	/** True while the text can be edited. */
	boolean isActive2();
}

/*
 * Edit command over a span of a text: the constructor saves the substring from start to end, apply
 * passes start and its length to text.a, and revert passes the saved string back with start.
 */
package app.clipboard.paste;

import app.model.Path2;
import app.core.model.TextPosition;

public class SelectionRange extends EditCommand {
	
	private final Path2 text;
	private final int start;
	private final String selectedText;
	
	public SelectionRange(final Path2 text, final int start, final int end) {
		this.text = text;
		this.start = start;
		// substring throws if start is negative, start exceeds end, or end exceeds the string's
		// length.
		selectedText = text.g().substring(start, end);
	}
	
	@Override
	public void apply() {
		text.a(start, selectedText.length());
	}
	
	@Override
	public boolean isEmpty() {
		// Empty when text.a() is false or the span has no characters, e.g. start == end == 5.
		return !text.a() || selectedText.length() <= 0;
	}

	@Override
	public TextPosition getStartPosition() {
		return new TextPosition(text, start);
	}

	@Override
	public TextPosition getEndPosition() {
		return new TextPosition(text, start);
	}

	@Override
	public void revert() {
		text.b(selectedText, start);
	}
}

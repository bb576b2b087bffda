/*
 * Undoable insertion of text into a node. apply splices the value into the node's text at the
 * offset and keeps the text it replaced, revert puts that text back, and the start and end
 * positions bracket the inserted value.
 */
package app.editor.edit.command;

import app.clipboard.paste.EditCommand;
import app.core.model.TextPosition;
import app.model.Path2;

/**
 * Inserts typed text into a text node at an offset.
 */
public class TabInsertCommand extends EditCommand {

	private final Path2 node;
	private final String value;
	private final int offset;
	private String oldText;

	public TabInsertCommand(Path2 node, String value, int offset, boolean flag) {
		this.node = node;
		this.value = value;
		this.offset = offset;
	}

	@Override
	public void apply() {
		// The old text is read at apply time, so revert restores the text as it was just before
		// the latest apply. The offset must lie between 0 and the text's length, or substring
		// throws.
		oldText = node.getText();
		// For the text "abc", offset 1 and value "XY", the result is "aXYbc".
		node.setText(oldText.substring(0, offset) + value + oldText.substring(offset));
	}

	@Override
	public void revert() {
		node.setText(oldText);
	}

	@Override
	public TextPosition getStartPosition() {
		return new TextPosition(node, offset);
	}

	@Override
	public TextPosition getEndPosition() {
		// The end is just past the inserted value: for offset 1 and value "XY" it is 1 + 2 = 3.
		return new TextPosition(node, offset + value.length());
	}
}

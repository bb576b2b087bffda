/*
 * Empty edit command that reports a start position taken from a text or from its owning diff.
 */
package app.clipboard.paste;

import app.model.Path2;
import app.core.model.TextPosition;

class ContainerRange extends EmptyRange {
	private final Path2 text;
	
	final SequenceDiff owner;
	
	ContainerRange(final SequenceDiff owner, final Path2 text) {
		this.owner = owner;
		this.text = text;
	}
	
	@Override
	public TextPosition getStartPosition() {
		// Prefers the given text; otherwise uses offset 0 of the owner's last segment, or null
		// when there is none.
		return text != null ? new TextPosition(text, text.c()) : SequenceDiff.lastSegmentOf(owner) != null ? new TextPosition(SequenceDiff.lastSegmentOf(owner), 0) : null;
	}
}

/*
 * A text run holds its string and makes every edit by building a new string and passing it to
 * setText. As a result, each insert, removal or split fires one TEXT event carrying the old and
 * new text. Style is found by walking up the containers to the nearest BlockContainer. The
 * one-letter and alias methods only forward to the named ones.
 */
package app.model;

import app.core.model.Group;
import app.editor.chart.connection.FigureStyle;

/**
 * A run of text within a text element; its style comes from the enclosing BlockContainer.
 * The one-letter methods are the short names the text commands use.
 */
public class Path2 extends Edge {
	public static final String TEXT = "text";

	private String text;

	public Path2(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	public String g() {
		return text;
	}

	public void setText(String newText) {
		String old = text;
		text = newText;
		firePropertyChange(TEXT, old, newText);
	}

	public void a(String newText) {
		setText(newText);
	}

	public int getLength() {
		return text.length();
	}

	public int c() {
		return getLength();
	}

	/** True while the run is attached to a container and so can be edited. */
	public boolean a() {
		return getParent() != null;
	}

	/** Removes length characters from start; returns the removed text. */
	public String a(int start, int length) {
		// Requires 0 <= start and start + length <= text length; otherwise substring throws.
		// Example: on "hello", a(1, 3) returns "ell" and leaves "ho".
		String removed = text.substring(start, start + length);
		setText(text.substring(0, start) + text.substring(start + length));
		return removed;
	}

	/** Inserts the text at the offset. */
	public void b(String inserted, int offset) {
		// The offset must lie between 0 and the text length. Example: b("XY", 2) on "abcd" gives
		// "abXYcd".
		setText(text.substring(0, offset) + inserted + text.substring(offset));
	}

	public void bind(String inserted, int offset) {
		b(inserted, offset);
	}

	/** Splits the run: removes the text from the offset on and returns it as a new detached run. */
	public Path2 b(int offset) {
		// The tail run has no container, so a() is false for it until it is attached. Example:
		// b(3) on "guitar" leaves "gui" and returns a run holding "tar".
		Path2 tail = new Path2(text.substring(offset));
		setText(text.substring(0, offset));
		return tail;
	}

	public Path2 getChild(int offset) {
		return b(offset);
	}

	/** The group that holds this run. */
	@Override
	public Group getParent() {
		return (Group) getContainer();
	}

	public Group b() {
		return getParent();
	}

	/** The node at the given offset: a run is a leaf, so the run itself. */
	public Edge edgeAt(int offset) {
		return this;
	}

	/** The nearest enclosing styled block, or null. */
	public BlockContainer getElement() {
		ElementBuilder parent = getParent();
		// Walks up through the parents. A run with no parent, or with no BlockContainer anywhere
		// above it, gives null.
		while (parent != null && !(parent instanceof BlockContainer))
			parent = parent.getParent();
		return (BlockContainer) parent;
	}

	public FigureStyle getStyle() {
		BlockContainer element = getElement();
		// Gives a null style when no BlockContainer encloses the run.
		return element == null ? null : element.getStyle();
	}

	/** True unless the run's first strong character is written right to left. */
	public boolean isForward() {
		for (int i = 0; i < text.length(); i++) {
			// Only strong directions decide; digits, spaces and punctuation are passed over. An
			// empty text, or one with no strong character, counts as forward.
			byte direction = Character.getDirectionality(text.charAt(i));
			if (direction == Character.DIRECTIONALITY_LEFT_TO_RIGHT)
				return true;
			if (direction == Character.DIRECTIONALITY_RIGHT_TO_LEFT
					|| direction == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC)
				return false;
		}
		return true;
	}

	/** A detached copy of this run. */
	public Path2 copy() {
		// The copy has only the text: no container and no listeners.
		return new Path2(text);
	}
}

/*
 * A caret location, made of a text edit part and an offset, with document order worked out over
 * the edit part tree. part, textPart and editPart always hold the same part, and index always
 * equals offset. Equality uses part identity, which the identity-based hash matches.
 */
package app.editor.selection;

import app.core.model.TextPosition;
import app.editor.connection.TextEditPart;
import app.model.Path2;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.EditPart;

/**
 * A caret location: a text part and an offset into it.
 */
public class PositionRequest {

	public final TextEditPart part;

	public final TextEditPart textPart;

	public final TextEditPart editPart;

	public final int offset;

	public final int index;

	public PositionRequest(TextEditPart part, int offset) {
		this.part = part;
		this.textPart = part;
		this.editPart = part;
		this.offset = offset;
		this.index = offset;
	}

	/**
	 * @return the model position of this location
	 */
	public TextPosition getPosition() {
		// The part's model must be a Path2; the offset goes into the TextPosition unchanged.
		return new TextPosition((Path2) part.getModel(), offset);
	}

	/**
	 * @return true if this location comes before the other one in document order
	 */
	public boolean precedes(PositionRequest other) {
		// Within one part, plain offset order applies; equal offsets do not precede each other.
		if (part == other.part)
			return offset < other.offset;
		List mine = ancestors(part);
		List theirs = ancestors(other.part);
		int depth = 0;
		// depth stops at the first level where the two root paths differ.
		while (depth < mine.size() && depth < theirs.size() && mine.get(depth) == theirs.get(depth))
			depth++;
		// False when one part is an ancestor of the other, or when the parts share no root. Such
		// pairs count as unordered, and EditContext then treats them as forward.
		if (depth == mine.size() || depth == theirs.size() || depth == 0)
			return false;
		EditPart parent = (EditPart) mine.get(depth - 1);
		List children = parent.getChildren();
		// Compares the diverging children under the last shared parent. Under a parent with
		// children [x, y], a part below x precedes a part below y.
		return children.indexOf(mine.get(depth)) < children.indexOf(theirs.get(depth));
	}

	/**
	 * The path from the root down to the part, both included.
	 */
	static List ancestors(EditPart part) {
		List path = new ArrayList();
		// Inserting at the front builds the path root first.
		for (EditPart p = part; p != null; p = p.getParent())
			path.add(0, p);
		return path;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof PositionRequest))
			return false;
		PositionRequest other = (PositionRequest) obj;
		// The part is compared by identity, not equals, so two locations match only within the
		// very same part object.
		return other.part == part && other.offset == offset;
	}

	@Override
	public int hashCode() {
		// Uses the identity hash of the part to stay consistent with equals.
		return System.identityHashCode(part) * 31 + offset;
	}
}

/*
 * A text selection with final fields, between two caret locations that PositionRequest.precedes
 * orders into start and end at construction. It derives the selected model range and a caret
 * collapsed at the end. It also answers questions about the edit part tree: which text leaves it
 * spans, which is the deepest part holding both ends, and which part, searching upwards from
 * there, takes a request. Extending keeps the first location and replaces the second, so a drag
 * grows or shrinks from where it began.
 */
package app.editor.selection;

import app.core.editor.selection.caret.CaretResult;
import app.editor.connection.TextEditPart;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;

/**
 * A text selection: the location where it was begun ({@code first}) and the
 * location of the caret ({@code second}); {@code start} and {@code end} are
 * the same two locations in document order.
 */
public class EditContext {

	public final PositionRequest first;

	public final PositionRequest second;

	public final PositionRequest start;

	public final PositionRequest end;

	/** The selected text, from start to end. */
	public final TextRange range;

	/** The caret after the selection: collapsed at its end. */
	public final TextRange selection;

	/** True if the caret sits on the trailing edge of the character before it. */
	public final boolean trailing;

	public EditContext(PositionRequest first, PositionRequest second, boolean trailing) {
		this.first = first;
		this.second = second;
		this.trailing = trailing;
		// Equal locations, or a second that does not come before the first, count as forward. With
		// first at offset 7 and second at offset 3 in one part, precedes is true, so start is
		// offset 3 and end is offset 7.
		boolean forward = !second.precedes(first);
		this.start = forward ? first : second;
		this.end = forward ? second : first;
		this.range = new TextRange(start.getPosition(), end.getPosition());
		// The collapsed caret sits at end, not at second, so after a backward drag it lands where
		// the drag began.
		this.selection = new TextRange(end.getPosition(), end.getPosition());
	}

	public static EditContext of(PositionRequest position) {
		return new EditContext(position, position, false);
	}

	public static EditContext of(PositionRequest first, PositionRequest second) {
		return new EditContext(first, second, false);
	}

	public static EditContext create(PositionRequest position) {
		return of(position);
	}

	public static EditContext create(PositionRequest first, PositionRequest second) {
		return of(first, second);
	}

	/**
	 * at and between keep the given trailing flag; of and create always pass false.
	 */
	public static EditContext at(PositionRequest position, boolean trailing) {
		return new EditContext(position, position, trailing);
	}

	public static EditContext between(PositionRequest first, PositionRequest second, boolean trailing) {
		return new EditContext(first, second, trailing);
	}

	/**
	 * @return this selection with its caret moved to the located position
	 */
	public EditContext extendTo(CaretResult result) {
		// A result with no location leaves the selection as it is and returns this same object.
		if (result.location == null)
			return this;
		// The anchor stays, and the located position becomes the caret along with its trailing
		// flag.
		return new EditContext(first, result.location, result.trailing);
	}

	public boolean isCollapsed() {
		// Compares locations by part identity and offset; the trailing flag plays no part.
		return start.equals(end);
	}

	/**
	 * @return true if no text is selected
	 */
	public boolean isEmpty() {
		return isCollapsed();
	}

	/**
	 * @return true if a part of the selection has left its viewer
	 */
	public boolean isDisposed() {
		// Only the two end parts are checked; a part becomes inactive once it is removed from its
		// viewer.
		return !start.part.isActive() || !end.part.isActive();
	}

	/**
	 * @return the element part the selection lies in
	 */
	public EditPart getPart() {
		// Resolved through EditPartTarget; null when that finds no target.
		EditPartTarget target = EditPartTarget.of(this);
		return target == null ? null : target.getPart();
	}

	/**
	 * @return the text parts from the start part to the end part, in document order
	 */
	public List elements() {
		// Leaves are collected only under the deepest common ancestor of the end parts, so the
		// walk stays inside the smallest subtree.
		EditPart root = commonAncestor();
		List leaves = new ArrayList();
		collectLeaves(root, leaves);
		// indexOf relies on the depth-first walk, which visits children in order and so lists
		// leaves in document order.
		int from = leaves.indexOf(start.part);
		int to = leaves.indexOf(end.part);
		// An end part missing from the leaves, or an end before the start, gives an empty list.
		// Both ends in one part give a one-part list.
		if (from < 0 || to < from)
			return Collections.EMPTY_LIST;
		// A view of the fresh leaves list that includes the end part. Leaves [a, b, c, d] with
		// start b and end c give [b, c].
		return leaves.subList(from, to + 1);
	}

	/**
	 * @return the part that takes the request, looked for from the parts
	 *         holding the selection upwards
	 */
	public EditPart findTarget(Request request) {
		// Starts at the common ancestor and climbs; the first part that names a target wins. A
		// null ancestor returns null at once.
		for (EditPart part = commonAncestor(); part != null; part = part.getParent()) {
			EditPart target = part.getTargetEditPart(request);
			if (target != null)
				return target;
		}
		return null;
	}

	private EditPart commonAncestor() {
		List a = PositionRequest.ancestors(start.part);
		List b = PositionRequest.ancestors(end.part);
		EditPart common = null;
		// Walks both root paths while they hold the same part. For [root, page, box, t1] and
		// [root, page, t2], the common part is page. It is null when the roots differ.
		for (int i = 0; i < a.size() && i < b.size() && a.get(i) == b.get(i); i++)
			common = (EditPart) a.get(i);
		return common;
	}

	private static void collectLeaves(EditPart part, List leaves) {
		List children = part.getChildren();
		// Only childless parts can be leaves, and of those only text parts count. A part with
		// children is descended into instead.
		if (children.isEmpty()) {
			if (part instanceof TextEditPart)
				leaves.add(part);
			return;
		}
		for (int i = 0; i < children.size(); i++)
			collectLeaves((EditPart) children.get(i), leaves);
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof EditContext))
			return false;
		EditContext other = (EditContext) obj;
		// Equality includes first, second and trailing, so two selections over the same range made
		// in opposite directions are not equal.
		return other.first.equals(first) && other.second.equals(second) && other.trailing == trailing;
	}

	@Override
	public int hashCode() {
		// Hashes the same three values equals compares.
		return Objects.hash(first, second, trailing);
	}
}

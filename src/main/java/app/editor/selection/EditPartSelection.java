/*
 * Holds an immutable selection of edit parts plus an optional EditContext anchor that describes a
 * text range, and pushes that state onto the parts. Instances come from a JFace selection or from
 * an EditContext. New instances come from withPart, withoutPart and replaceWith, which rebuild the
 * part list. applySelection is called on the new selection with the previous one: it clears parts
 * that leave the selection, marks the current parts selected or primary according to
 * SelectMode.current(), and redraws the text ranges of both anchors. The order of the parts
 * matters, because the first or last part becomes the primary one.
 */
package app.editor.selection;

import app.editor.connection.Activatable;
import app.editor.connection.Anchorable;
import app.editor.connection.ContainerPart;
import app.editor.connection.TextEditPart;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.eclipse.gef.EditPart;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;

public final class EditPartSelection {

	/**
	 * Null when the selection came from a structured selection, or when withPart dropped the
	 * anchor.
	 */
	private final EditContext anchor;

	/**
	 * An unmodifiable view of the caller's list, or an empty list; element order decides which
	 * part becomes primary.
	 */
	private final List parts;

	/**
	 * A null input gives null and a non-structured input gives an empty selection; a structured
	 * one keeps only its EditPart entries in order, e.g. [p1, "x", p2] becomes [p1, p2].
	 */
	public static EditPartSelection fromSelection(ISelection selection) {
		if (selection == null) {
			return null;
		} else if (selection instanceof IStructuredSelection structured) {
			// narrow down to parts only
			java.util.List values = (java.util.List) structured.toList().stream()
					.filter(s -> EditPart.class.isInstance(s))
					.map(s -> EditPart.class.cast(s))
					.collect(Collectors.toList());
			return new EditPartSelection(null, values);
		} else {
			return new EditPartSelection(null, null);
		}
	}

	/**
	 * Keeps the context as anchor; the part list holds the context's part, or is empty when that
	 * part is null.
	 */
	public static EditPartSelection fromModel(EditContext selection) {
		if (Objects.isNull(selection)) {
			return null;
		} else {
			EditPart part = selection.getPart();
			java.util.List values;
			if (Objects.isNull(part)) {
				values = Collections.emptyList();
			} else {
				values = Collections.singletonList(part);
			}
			return new EditPartSelection(selection, values);
		}
	}

	/**
	 * Passing null parts yields an empty list, so later iteration never needs a null check.
	 */
	public EditPartSelection(EditContext anchor, java.util.List parts) {
		this.anchor = anchor;
		this.parts = parts == null ? Collections.emptyList() : Collections.unmodifiableList(parts);
	}

	/**
	 * In LAST_SELECTED mode [a, b, c] marks a and b SELECTED and c SELECTED_PRIMARY; in any other
	 * mode a becomes primary.
	 */
	private void applyMode(SelectMode mode) {
		if (!parts.isEmpty()) {
			var it = parts.iterator();
			while (it.hasNext()) {
				var part = (EditPart) it.next();
				if (mode == SelectMode.LAST_SELECTED) {
					// the last part becomes the primary selection
					if (it.hasNext()) {
						part.setSelected(EditPart.SELECTED);
					} else {
						part.setSelected(EditPart.SELECTED_PRIMARY);
					}
				} else {
					// the first part becomes the primary selection
					if (part.equals(parts.get(0))) {
						part.setSelected(EditPart.SELECTED_PRIMARY);
					} else {
						part.setSelected(EditPart.SELECTED);
					}
				}
			}
		}
	}

	/**
	 * Marks every text part in the anchor fully, then narrows the two end parts, so any middle
	 * parts stay fully selected.
	 */
	private void reorder() {
		if (getAnchor() != null) {
			EditContext anchor = getAnchor();
			java.util.List elements = anchor.elements();
			// select every text part completely first
			for (int i = 0; i < elements.size(); i++) {
				if (TextEditPart.class.isInstance(elements.get(i))) {
					var text = (TextEditPart) elements.get(i);
					text.select(0, text.textLength());
				}
			}
			if (anchor.first.textPart == anchor.second.textPart) {
				// both ends lie in the same text part
				int begin = Math.min(anchor.first.index, anchor.second.index);
				int maxEnd = Math.max(anchor.first.index, anchor.second.index);
				anchor.first.textPart.select(begin, maxEnd);
				return;
			}

			PositionRequest start;
			PositionRequest end;
			// Orders the two ends so that the start part is selected from its index to its end and
			// the end part from 0 to its index.
			if (anchor.first.precedes(anchor.second)) {
				start = anchor.first;
				end = anchor.second;
			} else {
				start = anchor.second;
				end = anchor.first;
			}
			// trim the outer text parts to the range between both ends
			start.textPart.select(start.index, start.textPart.textLength());
			end.textPart.select(0, end.index);
		}
	}

	public void unselectAll() {
		unselectParts();
		resetLayout();
	}

	private void unselectParts() {
		var it = parts.iterator();
		while (it.hasNext()) {
			((EditPart) it.next()).setSelected(EditPart.SELECTED_NONE);
		}
	}

	/**
	 * Clears the text range of each text element of the anchor by selecting -1 to -1.
	 */
	private void resetLayout() {
		if (getAnchor() != null) {
			EditContext anchor = getAnchor();
			java.util.List elements = anchor.elements();
			int max = elements.size();
			for (int i = 0; i < max; i++) {
				if (TextEditPart.class.isInstance(elements.get(i)))
					((TextEditPart) elements.get(i)).select(-1, -1);
			}
		}
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		} else if (!(obj instanceof EditPartSelection)) {
			return false;
		} else {
			EditPartSelection selection;
			var sameParts = this.parts.equals((selection = (EditPartSelection) obj).getParts());
			if (sameParts && Objects.equals(this.anchor, selection.getAnchor())) {
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * Moves the part to the end, dropping identical copies, e.g. [a, b, c] with b gives [a, c, b].
	 */
	public EditPartSelection withPart(EditPart part) {
		var parts = new ArrayList(this.parts.size() + 1);
		var it = this.parts.iterator();
		EditPart existing;
		while (it.hasNext()) {
			existing = (EditPart) it.next();
			if (existing != part)
				parts.add(existing);
		}
		parts.add(part);

		// the anchor is kept only if the new part lies below the anchor's part
		var anchorPart = Optional.ofNullable(anchor)
				.map(EditContext::getPart)
				.orElse(null);
		EditContext edit = null;
		// A part outside the anchor's subtree drops the anchor; with no anchor part, the anchor is
		// kept as is.
		if (anchorPart == null || isUnder(part, anchorPart))
			edit = anchor;

		return new EditPartSelection(edit, parts);
	}

	/**
	 * Removes every identical occurrence of the part and keeps the anchor.
	 */
	public EditPartSelection withoutPart(EditPart part) {
		var others = new ArrayList(parts.size());
		var it = parts.iterator();
		while (it.hasNext()) {
			var another = (EditPart) it.next();
			if (another != part)
				others.add(another);
		}
		return new EditPartSelection(anchor, others);
	}

	/**
	 * A part not yet selected gives a fresh single-part selection without anchor; otherwise the
	 * part moves to the front in FIRST_SELECTED mode, to the end in LAST_SELECTED mode, and is
	 * left out in any other mode.
	 */
	public EditPartSelection replaceWith(EditPart part) {
		if (!parts.contains(part)) {
			return new EditPartSelection(null, Collections.singletonList(part));
		} else {
			var others = new ArrayList(parts.size());
			SelectMode mode = SelectMode.current();
			if (mode == SelectMode.FIRST_SELECTED)
				others.add(part);

			var it = parts.iterator();
			var first = true;
			// The first flag forces one next() without a hasNext() check; the list is non-empty
			// here because contains succeeded.
			while (first || it.hasNext()) {
				first = false;
				var another = (EditPart) it.next();
				if (another != part)
					others.add(another);
			}

			if (mode == SelectMode.LAST_SELECTED)
				others.add(part);

			return new EditPartSelection(anchor, others);
		}
	}

	/**
	 * Returns null when the selection is empty.
	 */
	public EditPart lastPart() {
		EditPart sel = null;
		if (!parts.isEmpty()) {
			sel = (EditPart) parts.get(parts.size() - 1);
		}

		return sel;
	}

	public java.util.List getParts() {
		return this.parts;
	}

	public ISelection asSelection() {
		return new PartSelection(parts, anchor);
	}

	public EditContext getAnchor() {
		return anchor;
	}

	public boolean hasAnchor() {
		return anchor != null;
	}

	/**
	 * sel is the previous selection, or null when there is none. Resetting the old anchor's text
	 * ranges must come before reorder, since both anchors may share text parts and the reset would
	 * otherwise wipe the new ranges.
	 */
	public void applySelection(EditPartSelection sel) {
		SelectMode mode = SelectMode.current();

		if (sel == null) {
			applyMode(mode);
			reorder();
		} else {
			// unselect the old parts that are anchors or no longer selected
			sel.getParts().stream()
					.filter(p -> {
						// Anchorable parts are always cleared, even when they are still selected;
						// applyMode then marks them again.
						if (Anchorable.class.isInstance(p)) {
							return true;
						} else {
							return !parts.contains(p);
						}
					})
					.forEach(p -> ((EditPart) p)
							.setSelected(EditPart.SELECTED_NONE));

			applyMode(mode);
			sel.resetLayout();
			reorder();
			// Container refresh and activation run only for selections without an anchor, as
			// refreshParts asserts.
			if (getAnchor() == null)
				refreshParts();
		}
	}

	private void refreshParts() {
		assert getAnchor() == null;
		var it = parts.iterator();
		while (it.hasNext()) {
			var one = (EditPart) it.next();
			if (one instanceof ContainerPart container)
				container.refresh();
			if (one instanceof Activatable)
				((Activatable) one).activate();
		}
	}

	/**
	 * Walks up the parent chain from item; it is true when item is the ancestor itself, and false
	 * when either argument is null.
	 */
	private static boolean isUnder(EditPart item, EditPart ancestor) {
		if (Objects.isNull(ancestor) || Objects.isNull(item))
			return false;

		EditPart current = item;
		while (current != ancestor && current != null) {
			current = current.getParent();
		}
		return current == ancestor;
	}

}

/*
 * Edit command whose apply takes the node parent.b(index) returns and inserts it into parent.b()
 * directly after parent; revert detaches that node and hands its g() back to parent.
 */
package app.clipboard.paste;

import app.model.Path2;
import app.core.model.TextPosition;

public class ElementRange extends EditCommand {
	private final int index;
	private final Path2 parent;
	
	private Path2 child;
	
	public ElementRange(final Path2 parent, final int index) {
		this.parent = parent;
		this.index = index;
	}
	
	@Override
	public void apply() {
		child = parent.b(index);
		// Inserting at idx + 1 puts the child right after parent, so a parent at slot 3 places the
		// child at slot 4.
		final int idx = parent.b().b().indexOf(parent);
		parent.b().a(child, idx + 1);
	}

	@Override
	public boolean isEmpty() {
		return true;
	}

	@Override
	public TextPosition getStartPosition() {
		// Valid only after apply, because child stays null until then.
		return new TextPosition(child, 0);
	}

	@Override
	public TextPosition getEndPosition() {
		return new TextPosition(parent, index);
	}

	@Override
	public void revert() {
		child.b().d(child);
		parent.b(child.g(), parent.c());
		child.a("");
	}
}

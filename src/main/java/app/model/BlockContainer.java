/*
 * Keeps a TextAccessor alongside the group's style, and makes copies of the group keep both.
 * builderFor gives a new BlockContainer with the same kind, style and accessor.
 */
package app.model;

import app.core.model.Group;
import app.core.model.TextAccessor;

/**
 * A group of text runs sharing its style; it may carry a TextAccessor that supplies the text of
 * its runs.
 */
public class BlockContainer extends Group {
	private TextAccessor textAccessor;

	public BlockContainer(int kind) {
		super(kind);
	}

	public TextAccessor getTextAccessor() {
		return textAccessor;
	}

	public void setTextAccessor(TextAccessor accessor) {
		textAccessor = accessor;
	}

	/** Adds the run at the start. */
	public void insert(Path2 run) {
		// Index 0 puts the run before all existing children, so after several inserts the last one
		// inserted comes first.
		attach(run, 0);
	}

	@Override
	public ElementBuilder builderFor(Edge child) {
		BlockContainer copy = new BlockContainer(getKind());
		copy.setStyle(getStyle());
		copy.textAccessor = textAccessor;
		return copy;
	}
}

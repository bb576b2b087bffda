/*
 * prepare first removes the selection when the source and target positions differ, then splits the
 * run at the caret and inserts the pasted content. The first paragraph's children go after the run
 * in its paragraph, the middle paragraphs go after that paragraph in its parent, and the last
 * paragraph's children go at the front of the builder the Walker gives. Every step is recorded and
 * started, and close stops the steps in reverse order before closing the removal.
 */
package app.editor.diagram.edit.paste;

import app.clipboard.paste.CommandFactory;
import app.clipboard.paste.EditCommand;
import app.clipboard.paste.ElementRange;
import app.clipboard.paste.SequenceDiff;
import app.clipboard.paste.Walker;
import app.core.model.Group;
import app.core.model.TextPosition;
import app.model.Edge;
import app.model.ElementBuilder;
import app.model.Path2;

import java.util.ArrayList;
import java.util.List;

/**
 * Pastes paragraphs into text in place of the selection from the source position to the target position.
 * The first paragraph's runs join the paragraph at the caret; further paragraphs follow it, and the text
 * after the caret goes on after the last pasted run.
 */
public class ConnectionCommandBase extends EditCommand {

	private final Path2 source;

	private final int sourceOffset;

	private final Path2 target;

	private final int targetOffset;

	private final List paragraphs;

	private SequenceDiff removal;

	private final List steps = new ArrayList();

	private ElementRange split;

	public ConnectionCommandBase(Path2 source, int sourceOffset, Path2 target, int targetOffset, List paragraphs) {
		this.source = source;
		this.sourceOffset = sourceOffset;
		this.target = target;
		this.targetOffset = targetOffset;
		this.paragraphs = paragraphs;
	}

	@Override
	public boolean isReady() {
		return !paragraphs.isEmpty();
	}

	@Override
	public void prepare() {
		TextPosition caret = new TextPosition(source, sourceOffset);
		// Runs are compared by reference: the same run at the same offset means there is no
		// selection, so nothing is removed and the caret stays at the source.
		if (source != target || sourceOffset != targetOffset) {
			// The removal is created once and kept, so a later prepare reuses it.
			if (removal == null) {
				removal = new SequenceDiff(source, sourceOffset, target, targetOffset);
			}
			removal.prepare();
			caret = removal.getStart();
		}
		Path2 run = caret.node;
		steps.clear();
		// The split is kept because getStart reports its start position as the caret after the
		// paste.
		split = new ElementRange(run, caret.offset);
		run(split);
		ElementBuilder paragraph = run.getParent();
		int last = paragraphs.size() - 1;
		Walker walker = null;
		// A single pasted paragraph needs no Walker, because its runs all go into the caret's
		// paragraph.
		if (last > 0) {
			walker = new Walker(run);
			steps.add(walker);
			walker.start();
		}
		List first = new ArrayList(((Group) paragraphs.get(0)).getChildren());
		for (int i = 0; i < first.size(); i++) {
			// Indexes count from the run: with the run at index 2 and three runs pasted, they go
			// to indexes 3, 4 and 5.
			run(new CommandFactory((Edge) first.get(i), paragraph, paragraph.indexOf(run) + 1 + i));
		}
		// Only the paragraphs between the first and the last; with three pasted, only index 1 is
		// inserted here.
		for (int i = 1; i < last; i++) {
			ElementBuilder outer = paragraph.getParent();
			// Middle paragraph i goes i places after the caret's paragraph, so each one follows
			// the one before it.
			run(new CommandFactory((Edge) paragraphs.get(i), outer, outer.indexOf(paragraph) + i));
		}
		if (walker != null) {
			List tail = new ArrayList(((Group) paragraphs.get(last)).getChildren());
			for (int i = 0; i < tail.size(); i++) {
				// The last paragraph's runs take indexes 0, 1 and so on in the Walker's builder,
				// ahead of anything already there.
				run(new CommandFactory((Edge) tail.get(i), walker.getBuilder(), i));
			}
		}
	}

	private void run(EditCommand step) {
		steps.add(step);
		step.start();
	}

	@Override
	public void close() {
		// Steps are stopped from last to first, since each later step's index was computed after
		// the earlier steps had run.
		for (int i = steps.size() - 1; i >= 0; i--) {
			((EditCommand) steps.get(i)).stop();
		}
		if (removal != null) {
			removal.close();
		}
	}

	/**
	 * @return the caret after the paste: where the text that followed the selection now begins
	 */
	@Override
	public TextPosition getStart() {
		return split == null ? null : split.getStartPosition();
	}

	@Override
	public TextPosition getRange() {
		// The range starts at the source position given at construction, even when a removal moved
		// the caret.
		return new TextPosition(source, sourceOffset);
	}
}

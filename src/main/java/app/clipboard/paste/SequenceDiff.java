/*
 * Builds an edit command spanning a selection from an offset in one path to an offset in another,
 * then applies it in two phases. The constructor turns the two endpoints into steps (wrapped edges
 * and paths) plus up to two child ranges covering the partial ends. prepare() starts each step,
 * inserts an empty placeholder segment into any step container that needs one, and then prepares
 * the optional cursor and the children. close() undoes this in reverse order: children, cursor,
 * placeholders, then steps. isDone() and getStart() report through the children.
 */
package app.clipboard.paste;

import app.editor.document.clipboard.PathSupport;
import app.editor.parts.ChildCollector;
import app.model.BlockContainer;
import app.core.model.Branch;
import app.model.Edge;
import app.model.ElementBuilder;
import app.core.model.Group;
import app.model.Path2;
import app.core.model.TextPosition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public class SequenceDiff extends EditCommand {
	/**
	 * True when Java assertions are off for this class; it gates the end-edge check in
	 * computeEdits.
	 */
	static final boolean checksDisabled;

	static {
		boolean disabled;
		try {
			disabled = !SequenceDiff.class.desiredAssertionStatus();
		} catch (RuntimeException e) {
			throw rethrow(e);
		}
		checksDisabled = disabled;
	}

	private EditCommand leftChild;
	private EditCommand rightChild;
	/**
	 * Step links built by the constructor; prepare() starts them in list order and close() stops
	 * them from last to first.
	 */
	private final List steps;
	private final Path2 source;
	private final int offset;
	/**
	 * Set when the two endpoints have different directions; prepare() then creates a cursor for
	 * the source direction.
	 */
	private final boolean reversed;
	private Cursor2 cursor;
	private Edge[] descriptors;
	private ElementBuilder[] handles;
	/**
	 * The most recent empty placeholder path created in prepare(), exposed to the package through
	 * lastSegmentOf.
	 */
	private Path2 lastSegment;

	public SequenceDiff(Path2 source, int offset, Path2 target, int targetOffset) {
		int flag = EditCommand.nextFlag();
		boolean directionChanges;
		try {
			this.steps = new ArrayList();
			this.source = source;
			this.offset = offset;
			directionChanges = source.isForward() != target.isForward();
		} catch (RuntimeException e) {
			throw rethrow(e);
		}
		this.reversed = directionChanges;

		if (source.equals(target)) {
			// The whole forward path is covered: work on the enclosing container instead
			if (source.isForward() && offset == 0 && targetOffset == source.getLength()) {
				// A fully covered forward path is handled through a range over the path before it,
				// with the path itself kept as a step.
				Path2 previous = PathSupport.previous(source);
				this.leftChild = new ContainerRange(this, previous);
				this.steps.add(PositionedLink.wrap(target));
				if (flag != 0) {
					return;
				}
			}

			// Same path but not fully covered: a single range from offset to targetOffset within
			// that path.
			this.leftChild = new SelectionRange(source, offset, targetOffset);
			if (flag != 0) {
				return;
			}
		}

		// Edges between the two paths, walked below from last to first so steps are added in
		// reverse order.
		List edits = computeEdits(source, target);
		int index = edits.size() - 1;
		boolean checkIndex = flag != 0;

		while (true) {
			if (checkIndex) {
				if (index >= 0) {
					checkIndex = false;
					continue;
				}

				// The left child covers the rest of the source, from offset to its end.
				this.leftChild = new SelectionRange(source, offset, source.getLength());
				if (flag != 0) {
					// A partly covered target gets its own range from 0 to targetOffset. A fully
					// covered target is instead added as a whole step.
					if (targetOffset < target.getLength()) {
						this.rightChild = new SelectionRange(target, 0, targetOffset);
						if (flag != 0) {
							return;
						}
					}

					this.steps.add(PositionedLink.wrap(target));
					return;
				}
			} else {
				this.steps.add(PositionedLink.wrapEdge((Edge) edits.get(index)));
			}

			index--;
			checkIndex = true;
		}
	}

	static Path2 lastSegmentOf(SequenceDiff diff) {
		return diff.lastSegment;
	}

	@Override
	public void prepare() {
		int flag = EditCommand.currentFlag();
		List created = new LinkedList();
		Iterator iterator = this.steps.iterator();
		boolean checkNext = flag == 0;

		while (true) {
			if (checkNext) {
				if (!iterator.hasNext()) {
					// Placeholders created above become the descriptors. Each one's target is
					// cached in handles so close() can detach it from the same owner.
					this.descriptors = (Edge[]) created.toArray(new Edge[created.size()]);
					this.handles = new ElementBuilder[this.descriptors.length];
					int index = 0;
					if (flag == 0) {
						boolean checkIndex = true;

						while (true) {
							if (checkIndex) {
								if (index < this.descriptors.length) {
									checkIndex = false;
									continue;
								}

								if (flag == 0) {
									if (this.reversed) {
										// Only reversed selections get a cursor, and it is
										// prepared before the children.
										this.cursor = Cursor2.of(this.source.isForward());
										if (this.cursor != null) {
											this.cursor.prepare();
										}
									}

									if (this.leftChild != null) {
										this.leftChild.prepare();
									}

									if (this.rightChild != null) {
										this.rightChild.prepare();
									}

									return;
								}
							}

							this.handles[index] = (ElementBuilder) this.descriptors[index].getTarget();
							index++;
							checkIndex = true;
						}
					}

					checkNext = true;
					continue;
				}

				checkNext = false;
				continue;
			}

			PositionedLink step = (PositionedLink) iterator.next();
			ElementBuilder container = step.getContainer();
			step.start();
			// Only empty containers get a placeholder segment
			if (!container.getChildren().isEmpty() && flag == 0) {
				checkNext = true;
				continue;
			}

			if (Branch.class.isInstance(container)) {
				// A branch gets a new group that wraps an empty path. The group, not the path, is
				// recorded for later detach.
				Group group = new Group(4);
				this.lastSegment = new Path2("");
				group.append(this.lastSegment);
				((Branch) (Object) container).attach(group);
				created.add(group);
				if (flag == 0) {
					checkNext = true;
					continue;
				}
			}

			// A group or block container gets the empty path directly, and that path is recorded.
			if (Group.class.isInstance(container)) {
				this.lastSegment = new Path2("");
				((Group) container).append(this.lastSegment);
				created.add(this.lastSegment);
				if (flag == 0) {
					checkNext = true;
					continue;
				}
			}

			if (BlockContainer.class.isInstance(container)) {
				this.lastSegment = new Path2("");
				((BlockContainer) container).insert(this.lastSegment);
				created.add(this.lastSegment);
			}

			checkNext = true;
		}
	}

	@Override
	public boolean isDone() {
		// Done only when every child that is present is done. With no children this returns true.
		if (this.leftChild != null && !this.leftChild.isDone()) {
			return false;
		}

		return this.rightChild == null || this.rightChild.isDone();
	}

	@Override
	public TextPosition getStart() {
		// Every constructor exit sets leftChild, so after construction this call has a target.
		return this.leftChild.getStart();
	}

	@Override
	public void close() {
		int flag = EditCommand.nextFlag();

		try {
			// Teardown runs in the reverse order of prepare(): right child, left child, then
			// cursor. Each exception is rethrown unchanged, so a failure stops the rest of
			// close().
			if (this.rightChild != null) {
				this.rightChild.close();
			}
		} catch (RuntimeException e) {
			throw rethrow(e);
		}

		try {
			if (this.leftChild != null) {
				this.leftChild.close();
			}
		} catch (RuntimeException e) {
			throw rethrow(e);
		}

		try {
			if (this.cursor != null) {
				this.cursor.close();
			}
		} catch (RuntimeException e) {
			throw rethrow(e);
		}

		if (this.descriptors != null) {
			// Placeholders are detached newest first. For example, with three descriptors the
			// indexes go 2, 1, 0.
			int index = this.descriptors.length - 1;
			boolean checkIndex = flag != 0;

			while (true) {
				if (checkIndex) {
					if (index < 0) {
						break;
					}
					checkIndex = false;
				} else {
					this.handles[index].detach(this.descriptors[index]);
					index--;
					checkIndex = true;
				}
			}
		}

		// Steps are stopped from the end of the list, mirroring the start order in prepare().
		ListIterator iterator = this.steps.listIterator(this.steps.size());
		boolean checkPrevious = flag != 0;

		while (true) {
			if (checkPrevious) {
				if (!iterator.hasPrevious()) {
					return;
				}
				checkPrevious = false;
				continue;
			}

			((PositionedLink) iterator.previous()).stop();
			checkPrevious = true;
		}
	}

	@Override
	public TextPosition getRange() {
		return new TextPosition(this.source, this.offset);
	}

	private static List computeEdits(Path2 source, Path2 target) {
		int flag = EditCommand.nextFlag();

		try {
			// Identical references need no edits, and the empty list makes the constructor add no
			// edge steps.
			if (source == target) {
				return Collections.emptyList();
			}
		} catch (RuntimeException e) {
			throw rethrow(e);
		}

		EditScript script = new EditScript(source, target);
		LinkedList edits = new LinkedList();
		Edge endEdge = null;
		Iterator iterator = script.getEdits().iterator();
		boolean checkNext = flag != 0;

		while (true) {
			if (checkNext) {
				if (iterator.hasNext()) {
					checkNext = false;
					continue;
				}
			} else {
				Edge edge = (Edge) iterator.next();
				// Edits are gathered until the one that reaches the script's end. That edge is
				// kept to bound the segment collection below.
				if (edge.getTarget() != script.getEnd()) {
					ChildCollector.collectSiblings(edits, edge);
					checkNext = true;
					continue;
				}
				endEdge = edge;
			}
			break;
		}

		// With assertions enabled, a script with no edge reaching its end fails here.
		if (!checksDisabled && endEdge == null) {
			throw new AssertionError();
		}

		// The first segment is joined to the end edge through collectBetween. It is then skipped
		// in the loop, which adds the remaining segments through collectOthers.
		Edge first = (Edge) script.getSegments().get(0);
		ChildCollector.collectBetween(edits, endEdge, first);
		Iterator segments = script.getSegments().iterator();
		boolean checkSegment = flag != 0;

		while (true) {
			Object next;
			if (checkSegment) {
				if (segments.hasNext()) {
					checkSegment = false;
					continue;
				}

				next = edits;
				if (flag != 0) {
					return (List) next;
				}
			} else {
				next = segments.next();
			}

			Edge segment = (Edge) next;
			if (segment == first && flag != 0) {
				checkSegment = true;
				continue;
			}

			ChildCollector.collectOthers(edits, segment);
			checkSegment = true;
		}
	}

	/**
	 * Returns the same exception so callers can write throw rethrow(e).
	 */
	private static RuntimeException rethrow(RuntimeException e) {
		return e;
	}
}

/*
 * Copies a group tree node by node and remembers each original's copy. Afterwards a run that lies
 * inside the original can be mapped to its counterpart in the copy.
 */
package app.clipboard.paste;

import app.core.model.Group;
import app.model.Edge;
import app.model.ElementBuilder;
import app.model.Path2;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Copies a group with all it holds, and finds the copy of any text run within it.
 */
public class SegmentCopier {

	/**
	 * Keyed by identity, so two distinct but equal runs each keep their own copy.
	 */
	private final Map copies = new IdentityHashMap();

	public SegmentCopier(Group group) {
		copyNode(group);
	}

	/**
	 * Recursive: a text run is copied directly, and any other node is cast to a builder, which
	 * gets a fresh container that is filled with copies of its children in order.
	 */
	private Edge copyNode(Edge node) {
		Edge copy;
		if (node instanceof Path2) {
			copy = ((Path2) node).copy();
		} else {
			ElementBuilder builder = (ElementBuilder) node;
			ElementBuilder container = builder.builderFor(null);
			for (Iterator i = builder.getChildren().iterator(); i.hasNext();) {
				container.attach(copyNode((Edge) i.next()), -1);
			}
			copy = container;
		}
		// Every node is recorded, including the containers and the group itself.
		copies.put(node, copy);
		return copy;
	}

	/**
	 * @return the copy of the run, within the copied group
	 */
	public Path2 copy(Path2 run) {
		// Returns null for a run that was not inside the copied group.
		return (Path2) copies.get(run);
	}
}

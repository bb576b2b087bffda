/*
 * Finds the text run that comes before a given run in a tree of runs and containers. previous
 * climbs from the run toward the root and, at each level, scans the siblings before the current
 * node from nearest to farthest. For each sibling it asks last for the deepest final run inside
 * it, and the first hit wins.
 */
package app.editor.document.clipboard;

import app.model.Edge;
import app.model.ElementBuilder;
import app.model.Path2;

import java.util.List;

/**
 * Walks the text runs of a text element in reading order.
 */
public class PathSupport {

	/**
	 * @return the run that comes before the given one in reading order, or null for the first run
	 */
	public static Path2 previous(Path2 run) {
		Edge node = run;
		for (ElementBuilder parent = node.getParent(); parent != null; node = parent, parent = parent.getParent()) {
			List children = parent.getChildren();
			// Starts just left of the current node. For children [a, b, run], the run's index is
			// 2, so b is tried and then a. A node missing from its parent gives index -1, so the
			// loop does not run and the climb continues.
			for (int i = children.indexOf(node) - 1; i >= 0; i--) {
				Path2 last = last((Edge) children.get(i));
				if (last != null) {
					return last;
				}
			}
		}
		return null;
	}

	private static Path2 last(Edge node) {
		if (node instanceof Path2) {
			return (Path2) node;
		}
		// Any node that is not a run is treated as a container. A container with no runs yields
		// null, so the caller moves on to the next sibling.
		List children = ((ElementBuilder) node).getChildren();
		for (int i = children.size() - 1; i >= 0; i--) {
			Path2 last = last((Edge) children.get(i));
			if (last != null) {
				return last;
			}
		}
		return null;
	}
}

/*
 * Works out, at construction, the path between two text runs through their nearest common
 * container. It first collects the target's containers, then climbs from the source until an
 * edge's parent is one of them. Finally it walks up from the target to that container and reverses
 * the result.
 */
package app.clipboard.paste;

import app.model.Edge;
import app.model.ElementBuilder;
import app.model.Path2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The way from one text run to another through their nearest common container: the edges climbed from the
 * source up to that container, and the edges descended from it down to the target.
 */
public class EditScript {

	private final ElementBuilder end;

	private final List edits = new ArrayList();

	private final List segments = new ArrayList();

	public EditScript(Path2 source, Path2 target) {
		List targetAncestors = new ArrayList();
		// Only the target's containers are collected, not the target itself, up to the point where
		// getParent returns null.
		for (ElementBuilder parent = target.getParent(); parent != null; parent = parent.getParent()) {
			targetAncestors.add(parent);
		}
		Edge edge = source;
		// For example, with source S in P1 and target T in P2, both inside B: S is added, then
		// P1's parent B is found, so the loop stops.
		while (!targetAncestors.contains(edge.getParent())) {
			edits.add(edge);
			edge = edge.getParent();
		}
		// The edge whose parent is the common container is added last, after the loop has stopped
		// on it; in the example this gives edits [S, P1] and end B.
		edits.add(edge);
		end = edge.getParent();
		for (edge = target; edge.getParent() != end; edge = edge.getParent()) {
			segments.add(edge);
		}
		segments.add(edge);
		// The edges are collected bottom-up and then reversed to give top-down order; in the
		// example, [T, P2] becomes [P2, T]. When both runs share one parent, edits is [source] and
		// segments is [target].
		Collections.reverse(segments);
	}

	/**
	 * @return the edges from the source up to the child of the common container, lowest first
	 */
	public List getEdits() {
		return edits;
	}

	/**
	 * @return the nearest container holding both runs
	 */
	public ElementBuilder getEnd() {
		return end;
	}

	/**
	 * @return the edges from the child of the common container down to the target, highest first
	 */
	public List getSegments() {
		return segments;
	}
}

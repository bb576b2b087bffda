/*
 * Connection behaviour is the same as in LinkEditPolicy, with a ShapeEditPart as owner through the
 * package constructor.
 */
package app.editor.connection;

import app.model.CompoundRequest;

/**
 * Starts, completes and moves connections at a shape.
 */
public class ShapeSelectionPolicy extends LinkEditPolicy {

	public ShapeSelectionPolicy(final ShapeEditPart owner, final CompoundRequest node) {
		super(owner, node);
	}
}

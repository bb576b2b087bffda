/*
 * Connection handling for a capo part, with the capo model as the node.
 */
package app.editor.connection;

import app.core.model.BoxModel;

/**
 * Starts, completes and moves connections at a capo.
 */
public class ConnectionNodePolicy extends LinkEditPolicy {

	public ConnectionNodePolicy(final DiagramNodeEditPart owner, final BoxModel node) {
		super(owner, node);
	}
}

/*
 * Wraps one root place. No equals is overridden, so two states with the same root still differ.
 */
package app.model;

import app.core.model.ConnectionModel2;

/**
 * The root state of a fretboard: the position of its root note. States are compared by identity.
 */
public class ModelState {
	private final ConnectionModel2 root;

	public ModelState(ConnectionModel2 root) {
		this.root = root;
	}

	public ConnectionModel2 getRoot() {
		return root;
	}
}

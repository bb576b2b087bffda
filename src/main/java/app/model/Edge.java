/*
 * Makes every content node report its own property changes twice: to its own listeners through
 * ModelElement, and as a PropertyChangeEvent to the Branch at the top of its tree. getParent,
 * getOwner and getTarget all give the enclosing ElementBuilder.
 */
package app.model;

import java.beans.PropertyChangeEvent;

import app.core.model.Branch;

/**
 * A node of a text element's content tree: a text run (Path2) or a container of nodes
 * (ElementBuilder).
 */
public abstract class Edge extends ModelElement {
	/** The container that holds this node, or null while detached or at the root. */
	public ElementBuilder getParent() {
		return getContainer() instanceof ElementBuilder ? (ElementBuilder) getContainer() : null;
	}

	public ElementBuilder getOwner() {
		return getParent();
	}

	public ElementBuilder getTarget() {
		return getParent();
	}

	/** Changes of a node are also told to the listeners of the text element it belongs to. */
	@Override
	protected void firePropertyChange(String property, Object oldValue, Object newValue) {
		super.firePropertyChange(property, oldValue, newValue);
		// A container starts the search at itself, so a root ElementBuilder still reaches its
		// Branch. A detached run has no parent and tells only its own listeners.
		ElementBuilder root = this instanceof ElementBuilder ? (ElementBuilder) this : getParent();
		Branch document = root == null ? null : root.getDocument();
		if (document != null)
			document.documentChanged(new PropertyChangeEvent(this, property, oldValue, newValue));
	}
}

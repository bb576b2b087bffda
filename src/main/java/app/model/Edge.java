package app.model;

/**
 * A node of a text element's content tree: a text run (Path2) or a container of nodes
 * (ElementBuilder).
 */
public abstract class Edge extends ModelElement {
	/** The container that holds this node, or null while detached. */
	public ElementBuilder getParent() {
		return (ElementBuilder) getContainer();
	}

	public ElementBuilder getOwner() {
		return getParent();
	}

	public ElementBuilder getTarget() {
		return getParent();
	}
}

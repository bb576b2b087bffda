/*
 * A reversible insertion step: apply attaches the node to its container at a fixed index, and
 * revert detaches it. The factory methods read the sibling's index when they are called, so they
 * must run before the parent's children change.
 */
package app.clipboard.paste;

import app.model.BlockContainer;
import app.model.Edge;
import app.model.ElementBuilder;
import app.model.Path2;

/**
 * Inserts a node into a container at an index while it runs; stopping takes the node out again.
 */
public class CommandFactory extends EditCommand {

	private final Edge node;

	private final ElementBuilder container;

	/**
	 * The index is fixed at creation and is not recomputed when apply runs.
	 */
	private final int index;

	public CommandFactory(Edge node, ElementBuilder container, int index) {
		this.node = node;
		this.container = container;
		this.index = index;
	}

	/**
	 * @return a step inserting the node right after the sibling
	 */
	public static CommandFactory create(Edge node, Edge sibling) {
		ElementBuilder parent = sibling.getParent();
		// For a sibling at index 2, the node is inserted at index 3.
		return new CommandFactory(node, parent, parent.indexOf(sibling) + 1);
	}

	/**
	 * @return a step inserting the node right before the sibling
	 */
	public static CommandFactory createNode(Edge node, Edge sibling) {
		ElementBuilder parent = sibling.getParent();
		// The node takes the sibling's index and pushes the sibling one place on; a sibling at 2
		// gives index 2.
		return new CommandFactory(node, parent, parent.indexOf(sibling));
	}

	/**
	 * @return a step inserting the container right after the text run
	 */
	public static CommandFactory createFor(BlockContainer container, Path2 text) {
		// Same as create, with the container as the inserted node and the text run as the sibling.
		return create(container, text);
	}

	/**
	 * @return the node this step inserts
	 */
	public Edge getBuilder() {
		return node;
	}

	@Override
	public void apply() {
		container.attach(node, index);
	}

	@Override
	public void revert() {
		container.detach(node);
	}
}

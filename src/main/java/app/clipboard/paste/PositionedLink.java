/*
 * Command that removes an edge from its owner on start and reinserts it at the same index on stop.
 * wrap first widens the edge through simplify, so a chain of single-child owners that are not
 * branches is removed as one unit.
 */
package app.clipboard.paste;

import app.core.model.Branch;
import app.model.Edge;
import app.model.ElementBuilder;
import app.core.model.TextPosition;

class PositionedLink extends EditCommand
{
	private final ElementBuilder container;
	private final Edge spec;
	
	public static PositionedLink wrap(final Edge spec) {
		return new PositionedLink(simplify(spec));
	}
	
	public static PositionedLink of(final Edge spec) {
		return new PositionedLink(spec);
	}
	
	/**
	 * Stays -1 until start records the index; stop asserts that it was set.
	 */
	private int position = -1;
	private PositionedLink(final Edge spec)
	{
		this.spec = spec;
		this.container = (ElementBuilder) spec.getOwner();
	}
	
	public Edge getSpec() {
		return spec;
	}
	
	public ElementBuilder getContainer() {
		return container;
	}
	
	@Override
	public boolean isReady() {
		return true;
	}
	
	@Override
	public TextPosition firstChild() {
		return null;
	}
	
	@Override
	public TextPosition secondChild() {
		return null;
	}
	
	@Override
	public void start() {
		// The index must be read before detach, because afterwards the edge is no longer in the
		// container.
		position = container.indexOf(spec);
		container.detach(spec);
	}
	
	@Override
	public void stop()
	{
		assert(position >= 0);
		container.insertAt(spec, position);
	}
	
	/* Walks up through owners that are not branches and hold only one child */
	static Edge simplify(final Edge expr)
	{
		final ElementBuilder owner = (ElementBuilder) expr.getOwner();
		if (Branch.class.isInstance(owner) || owner.getChildren().size() > 1) { 
			return expr;
		} else {
			return simplify(owner);
		}
	}
}

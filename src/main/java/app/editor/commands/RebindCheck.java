package app.editor.commands;

import app.editor.model.Anchor;
import app.model.CompoundRequest;
import app.model.ConnectionGraph;

/**
 * RebindCheck compares the old and new end of a connection and tells whether they count as the same.
 */
public abstract class RebindCheck
{

	private final ConnectionGraph context;

	private final CompoundRequest old;

	private final CompoundRequest new2;

	public RebindCheck(ConnectionGraph context, CompoundRequest old, CompoundRequest new2)
	{
		this.context = context;
		this.old = old;
		this.new2 = new2;
	}

	public boolean isSame()
	{
		if (!context.isActive())
		{
			return true;
		}

		if (!(old instanceof Anchor))
		{
			return false;
		}
		if (!(new2 instanceof Anchor))
		{
			return false;
		}

		Anchor oldAnchor = (Anchor) old;

		Anchor newAnchor = (Anchor) new2;
		if (oldAnchor.getNode() != newAnchor.getNode())
		{
			return false;
		}

		if (oldAnchor.getPosition().fret != newAnchor.getPosition().fret)
		{
			return shouldRebuild();
		}

		return true;
	}

	/**
	 * Subclasses answer whether anchors on the same node but at different positions still count as the same.
	 */
	protected abstract boolean shouldRebuild();
}

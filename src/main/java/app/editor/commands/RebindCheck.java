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

	private final CompoundRequest oldRequest;

	private final CompoundRequest newRequest;

	public RebindCheck(ConnectionGraph context, CompoundRequest oldRequest, CompoundRequest newRequest)
	{
		this.context = context;
		this.oldRequest = oldRequest;
		this.newRequest = newRequest;
	}

	public boolean isSame()
	{
		if (!context.isActive())
		{
			return true;
		}

		if (!(oldRequest instanceof Anchor))
		{
			return false;
		}
		if (!(newRequest instanceof Anchor))
		{
			return false;
		}

		Anchor oldAnchor = (Anchor) oldRequest;

		Anchor newAnchor = (Anchor) newRequest;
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

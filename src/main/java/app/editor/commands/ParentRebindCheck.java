package app.editor.commands;

import app.model.CompoundRequest;
import app.model.ConnectionGraph;

/**
 * A check that counts anchors at different positions as different.
 */
class ParentRebindCheck extends RebindCheck
{

	final ConnectionCreateCommand parent;

	ParentRebindCheck(ConnectionCreateCommand parent, ConnectionGraph context, CompoundRequest oldRequest,
	CompoundRequest newRequest)
	{
		super(context, oldRequest, newRequest);
		this.parent = parent;
	}

	@Override
	protected boolean shouldRebuild()
	{
		return false;
	}

}

package app.editor.commands;

import app.model.CompoundRequest;
import app.model.ConnectionGraph;

/**
 * A check that counts anchors at different positions as the same.
 */
class AlwaysRebindCheck extends RebindCheck
{

	AlwaysRebindCheck(ConnectionGraph context, CompoundRequest oldRequest, CompoundRequest newRequest)
	{
		super(context, oldRequest, newRequest);
	}

	@Override
	protected boolean shouldRebuild()
	{
		return true;
	}
}

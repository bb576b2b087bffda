package app.editor.commands;

import app.model.CompoundRequest;
import app.model.ConnectionGraph;

/**
 * A check that counts anchors at different positions as the same.
 */
class AlwaysRebindCheck extends RebindCheck
{

	AlwaysRebindCheck(ConnectionGraph context, CompoundRequest old, CompoundRequest nu)
	{
		super(context, old, nu);
	}

	@Override
	protected boolean shouldRebuild()
	{
		return true;
	}
}

/*
 * Filter that accepts a part only when its model is a capo model; null parts never match.
 */
package app.editor.connection;

import app.core.model.BoxModel;

import org.eclipse.gef.EditPart;

/**
 * Matches the parts of capos.
 */
public class BoxPolicy extends DefaultPolicy {

	@Override
	public boolean matches(final EditPart part) {
		return part != null && part.getModel() instanceof BoxModel;
	}
}

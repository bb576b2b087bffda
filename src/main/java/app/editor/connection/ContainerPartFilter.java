/*
 * Filter that accepts a part only when its model is a note marker anchor; null never matches.
 */
package app.editor.connection;

import app.editor.model.Anchor;

import org.eclipse.gef.EditPart;

/**
 * Matches the parts of note markers.
 */
public class ContainerPartFilter extends DefaultPolicy {

	@Override
	public boolean matches(final EditPart part) {
		return part != null && part.getModel() instanceof Anchor;
	}
}

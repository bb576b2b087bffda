package app.core.editor.selection.caret;

import app.editor.selection.PositionRequest;

import org.eclipse.draw2d.geometry.Dimension;

/**
 * The answer to a {@link CaretRequest}.
 */
public class CaretResult {

	/** The location found, or null. */
	public PositionRequest location;

	/** True if the caret sits on the trailing edge of the character before it. */
	public boolean trailing;

	/** The distance of the best location found so far. */
	public Dimension proximity = new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);

	/** True once no better location can be found. */
	public boolean bestMatchFound;
}

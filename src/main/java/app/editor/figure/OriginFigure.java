package app.editor.figure;

import app.editor.selection.EditContext;
import app.core.common.render.ContextFigure;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * A {@code ContextFigure} whose bounds are a fixed rectangle moved to the origin.
 */

class OriginFigure extends ContextFigure {
	private final Rectangle bounds;
	
	/**
	 * Constructor specifying the {@code EditContext} and bounds for this OriginFigure.
	 * @param context
	 * @param bounds
	 */
	
	OriginFigure(EditContext context, Rectangle bounds) {
		super(context);
		this.bounds = bounds;
	}

	/**
	 * Returns a copy of the bounds translated so that its location is 0, 0.
	 */
	
	@Override
	protected Rectangle computeBounds(Graphics g) {
		// Copy first because translate changes the rectangle it is called on; the stored bounds
		// stay unchanged.
		Rectangle answer = bounds.getCopy();
		// Shifting by the negated location keeps the size, so (5, 7, 20, 10) becomes (0, 0, 20,
		// 10).
		return answer.translate(answer.getLocation().getNegated());
	}
}

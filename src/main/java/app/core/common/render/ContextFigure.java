/*
 * A draw2d figure whose bounds are set anew each time it paints, from the graphics it paints on.
 */
package app.core.common.render;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Rectangle;

import app.editor.selection.EditContext;

/**
 * A figure drawn for an edit context whose bounds are worked out from the graphics it is painted
 * on, each time it is painted.
 */
public abstract class ContextFigure extends Figure {

	private final EditContext context;

	protected ContextFigure(EditContext context) {
		this.context = context;
	}

	/** The bounds of the figure when painted on the given graphics. */
	protected abstract Rectangle computeBounds(Graphics g);

	@Override
	public void paint(Graphics graphics) {
		// Bounds are set before super.paint, so the figure, its border and its children paint
		// within the area the subclass computes for this graphics.
		setBounds(computeBounds(graphics));
		super.paint(graphics);
	}
}

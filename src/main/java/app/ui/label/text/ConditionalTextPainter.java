package app.ui.label.text;

import app.chart.label.ModelFigure;
import app.chart.label.ShapeFigure;

/**
 * Text painter for {@link ModelFigure} hosts.
 * <p>
 * Subclasses may override {@link #showsText} to decide
 * whether the text is drawn.
 */
public abstract class ConditionalTextPainter extends AbstractTextPainter {
	
	/**
	 * Returns whether the text is drawn for the given host.
	 * <p>
	 * By default the text is always drawn.
	 *
	 * @param host the figure to evaluate
	 * @return whether to draw the text
	 */
	protected boolean showsText(ModelFigure host) {
		return true;
	}
	
	@Override
	protected boolean accepts(ShapeFigure host) {
		// The cast fails with ClassCastException if this painter is attached to a host that is not
		// a ModelFigure.
		return showsText((ModelFigure) host);
	}

}

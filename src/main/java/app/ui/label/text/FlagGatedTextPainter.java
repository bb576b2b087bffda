package app.ui.label.text;

import app.chart.label.ShapeFigure;
import app.chart.label.TextFigure;

/**
 * Text painter for {@link TextFigure} hosts whose text is drawn
 * only while the flag of the host's model is set.
 */
public abstract class FlagGatedTextPainter extends AbstractTextPainter {
	
	/**
	 * Typical visibility condition.
	 * <p>
	 * This method is called by {@link #accepts(ShapeFigure)}
	 * to determine whether the text should be drawn.
	 *
	 * @param host the figure to evaluate
	 * @return {@code true} if the flag is active and text should be drawn
	 */
	protected boolean isActive(TextFigure host) {
		// This only gates drawing. paint fetches and measures the text whatever this returns, and
		// passes the result to the renderer alongside it.
		return host.host.isTextVisible();
	}
	
	@Override
	protected boolean accepts(ShapeFigure host) {
		return isActive((TextFigure) host);
	}


}

package app.ui.label.text;

import app.chart.label.ModelFigure;
import app.chart.label.ShapeFigure;

/**
 * A text painter that displays the {@code display} text
 * of the host model's display id.
 */
public class DisplayTextPainter extends ConditionalTextPainter {
	
	/**
	 * Returns the display text of the figure.
	 *
	 * @param host the figure whose display text is being retrieved
	 * @return the current display text
	 */
	public String getDisplayText(ModelFigure host) {
		// A host whose model returns no display id fails here with NullPointerException. Nothing
		// in paint checks it first.
		return String.valueOf(host.host.getDisplayId().display);
	}
	
	@Override
	public String getText(ShapeFigure host) {
		return getDisplayText((ModelFigure) host);
	}
}

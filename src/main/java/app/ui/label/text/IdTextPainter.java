package app.ui.label.text;

import app.chart.label.ModelFigure;
import app.chart.label.ShapeFigure;

/**
 * A text painter that displays the identifier of the host's model.
 */
public class IdTextPainter extends ConditionalTextPainter {
	
	/**
	 * Returns the identifier of the host's model.
	 *
	 * @param host the figure whose identifier is being retrieved
	 * @return the identifier as a string
	 */
	public String getIdText(ModelFigure host) {
		return String.valueOf(host.host.getId());
	}
	
	@Override
	public String getText(ShapeFigure host) {
		// Only ModelFigure hosts work here. Any other host fails with ClassCastException before
		// any text is read.
		return getIdText((ModelFigure) host);
	}


}

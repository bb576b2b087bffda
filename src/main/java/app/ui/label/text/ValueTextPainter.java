package app.ui.label.text;

import app.chart.label.ShapeFigure;
import app.chart.label.TextFigure;

/**
 * A text painter that displays the value of the host's model.
 * <p>
 * The text display depends on the flag of the host's model.
 */
public class ValueTextPainter extends FlagGatedTextPainter {
	
	/**
	 * Returns the value text of the figure.
	 *
	 * @param host  The text figure whose value is being retrieved
	 * @return The current value text
	 */
	public String getValueText(TextFigure host) {
		return String.valueOf(host.host.getValue());
	}
	
	@Override
	public String getText(ShapeFigure host) {
		// Hosts of any other figure type fail with ClassCastException here, even while the flag
		// would hide the text.
		return getValueText((TextFigure) host);
	}


}

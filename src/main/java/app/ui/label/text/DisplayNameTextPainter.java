package app.ui.label.text;

import app.chart.label.ShapeFigure;
import app.chart.label.TextFigure;

/**
 * A text painter that displays the {@code display} text
 * of the name of the host's model.
 * <p>
 * Text display is conditional based on the flag
 * of the host's model.
 */
public class DisplayNameTextPainter extends FlagGatedTextPainter {
	
	/**
	 * Returns the display name of the specified text figure.
	 *
	 * @param host the figure whose display name is being retrieved
	 * @return the current display name
	 */
	public String getDisplayNameText(TextFigure host) {
		// The model and its name must both be non-null. getText runs on every paint, even while
		// the flag hides the text.
		return String.valueOf(host.host.getName().display);
	}
	
	@Override
	public String getText(ShapeFigure host) {
		return getDisplayNameText((TextFigure) host);
	}


}

package app.ui.label.text;

import app.chart.label.ShapeFigure;
import app.chart.label.TextFigure;

/**
 * A text painter that displays the text of the host figure.
 * <p>
 * Text display is conditional based on the flag
 * of the host's model.
 */
public class NameTextPainter extends FlagGatedTextPainter {
	
	/**
	 * Returns the text of the specified figure.
	 *
	 * @param host the figure whose text is being retrieved
	 * @return the current text
	 */
	public String getNameText(TextFigure host) {
		// This reads the figure's own text rather than its model, without String.valueOf, so it
		// reaches the renderer unchanged.
		return host.getText();
	}
	
	@Override
	public String getText(ShapeFigure host) {
		return getNameText((TextFigure) host);
	}


}

/*
 * Lets a figure's border colour, width and presence be set; only the colour can be read back.
 */
package app.chart.label;

import org.eclipse.swt.graphics.Color;

/**
 * The border of a framed figure.
 */
public interface BorderSettings {

	Color getBorderColor();

	void setBorderColor(Color c);

	void setBorderWidth(int width);

	void setBordered(boolean bordered);
}

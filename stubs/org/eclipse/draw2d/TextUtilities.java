// Stands in for org.eclipse.draw2d.TextUtilities (draw2d 3.4+), absent from draw2d 3.2.100:
// text measurement as an object. Only the members the project calls.
package org.eclipse.draw2d;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.swt.graphics.Font;

public class TextUtilities {

	/**
	 * @return the size of the string drawn in the font, on a new dimension
	 */
	public Dimension getTextExtents(String s, Font f) {
		return FigureUtilities.getTextExtents(s, f).getCopy();
	}
}

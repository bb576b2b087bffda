/*
 * Paints a palette button's highlight: a filled rounded rectangle in the selected color when the
 * button is selected, otherwise the hover color while the mouse is over it, and nothing in other
 * states.
 */
package app.palette;

import app.editor.graphics.ColorCache;

import org.eclipse.draw2d.AbstractBorder;
import org.eclipse.draw2d.ButtonModel;
import org.eclipse.draw2d.Clickable;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Color;

class ButtonBorder extends AbstractBorder {
	public Insets getInsets(IFigure figure) {
		return IFigure.NO_INSETS;
	}

	@Override
	public void paint(IFigure figure, Graphics graphics, Insets insets) {
		// The cast means this border works only on Clickable figures; any other figure throws
		// ClassCastException.
		ButtonModel model = ((Clickable)figure).getModel();
		Color color = null;
		if (model.isSelected()) {
			color = ColorCache.get(PaletteColors.selectedColor);
		}
		else if (model.isMouseOver()) {
			color = ColorCache.get(PaletteColors.hoverColor);
		}
		if (color != null) {
			// Shrinking by one pixel on each side keeps the rounded fill inside the paint area,
			// and pushState/popState restore the earlier background color.
			Rectangle clientRect = getPaintRectangle(figure, insets).shrink(1,1);
			graphics.pushState();
			graphics.setBackgroundColor(color);
			graphics.fillRoundRectangle(clientRect, 7, 7);
			graphics.popState();
		}
	}
}

package app.chart.label;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;

import app.model.ElementModel;
import app.editor.model.FingerType;
import app.editor.model.SizeMode;

/**
 * A labelled figure on the fretboard.
 */
public interface FretFigure extends IFigure {
	int getFret();
	SizeMode getFingering();
	FingerType getStyle();
	/**
	 * Returns the finger.
	 * @return the finger
	 */
	int getFinger();
	
	boolean isSelected();
	
	/**
	 * Translate the bounds of this figure.
	 * @param rect bounds to translate
	 */
	Rectangle translateBounds(Rectangle rect);
	ElementModel getMode();
	LabelOffsetTranslator getLabel();
}

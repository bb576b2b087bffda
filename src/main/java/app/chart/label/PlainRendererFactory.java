/*
 * Picks one of three shared painters for a capo figure from its host's label override. A fingering
 * override with a valid decoration gets the fingering painter, a custom override with a label gets
 * the custom painter, and everything else gets the empty painter.
 */
package app.chart.label;

import app.core.model.LabelOverride;
import app.model.NodeLayout;
import app.ui.label.text.DisplayTextPainter;
import app.ui.label.text.EmptyTextPainter;
import app.ui.label.text.IdTextPainter;
import app.ui.label.text.TextPainter;

/**
 * Chooses the painter of a capo's text from what its label shows: the fingering, the custom
 * label, or nothing.
 */
class PlainRendererFactory implements ShapeStyleResolver {

	/**
	 * These painters are static, so one instance of each serves every figure this class styles.
	 */
	private static TextPainter plainStyle = new EmptyTextPainter();
	private static TextPainter fingeringStyle = new DisplayTextPainter();
	private static TextPainter customStyle = new IdTextPainter();

	@Override
	public TextPainter createStyle(ShapeFigure figure) {
		// The cast expects every figure passed in to be a ModelFigure; any other ShapeFigure
		// throws ClassCastException.
		NoteFigure source = ((ModelFigure) figure).host;
		LabelOverride kind = source.getKind();
		if (kind == LabelOverride.FINGERING) {
			// An invalid decoration falls back to the empty painter, so no fingering is shown.
			return NodeLayout.isValid(source.getDecoration()) ? fingeringStyle : plainStyle;
		}
		if (kind == LabelOverride.CUSTOM) {
			return source.getLabel() != null ? customStyle : plainStyle;
		}
		return plainStyle;
	}
}

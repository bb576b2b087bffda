/*
 * Builds the painter figure for an arrow spec's shape, passing the host label, the connection
 * context and the spec's size to the chosen figure.
 */
package app.chart.label;

import app.model.ArrowSpec;
import app.chart.ui.layout.ConnectionContext;

class ArrowPainterFactory {

	private ArrowPainterFactory(){ }

	public static TextFigure createPainter(ArrowSpec s, LabelFigure host, ConnectionContext ref){
		switch (s.getShape()) {
		case SQUARE :
			return new RectangleFigure2(host, ref, s.getSize());
		case TRIANGLE :
			return new SplitPolygonGeometry(host, ref, s.getSize());
		case X :
			return new CrossArrowPainter(host, ref, s.getSize());
		case DIAMOND :
			return new DiamondFigure(host, ref, s.getSize());
		case CIRCLE :
		// Circle and any shape without its own case get an ellipse figure.
		default: return new EllipseFigure(host, ref, s.getSize());
		}
	}

}

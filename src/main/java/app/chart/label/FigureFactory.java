/*
 * Builds the body figure of a capo host, choosing its class from the capo type.
 */
package app.chart.label;

import app.chart.ui.layout.ConnectionContext;
import app.editor.model.CapoType;

class FigureFactory {

	private FigureFactory(){ }

	/** A capo body: rounded or square ends, solid or hollow as the type says; opaque, so that it fills. */
	public static ModelFigure createModelFigure(CapoType type, NoteFigure host, ConnectionContext context){
		// isValid picks RoundRectFigure over RectFigure, and isEnabled is passed to either one
		// unchanged.
		ModelFigure body = type.isValid() ? new RoundRectFigure(host, context, type.isEnabled())
				: new RectFigure(host, context, type.isEnabled());
		body.setTransparent(false);
		return body;
	}

}

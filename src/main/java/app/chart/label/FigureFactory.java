package app.chart.label;

import app.chart.ui.layout.ConnectionContext;
import app.editor.model.CapoType;

class FigureFactory {

	private FigureFactory(){ }

	/** A capo body: rounded or square ends, filled or hollow as the type says. */
	public static ModelFigure createModelFigure(CapoType type, NoteFigure host, ConnectionContext context){
		if (type.isValid()) {
			return new RoundRectFigure(host, context, type.isEnabled());
		}
		return new RectFigure(host, context, type.isEnabled());
	}

}

/*
 * Chooses the text painter for a text figure from the kind and content of its host label figure.
 * createStyle is the resolver entry point and hands its work to selectStyle.
 */
package app.chart.label;

import app.ui.label.text.CompositeTextPainter;
import app.ui.label.text.DisplayNameTextPainter;
import app.ui.label.text.EmptyTextPainter;
import app.ui.label.text.NameTextPainter;
import app.ui.label.text.TextPainter;
import app.ui.label.text.ValueTextPainter;

public class DefaultStyleSelector implements ShapeStyleResolver {

	/**
	 * The painters are static fields, so every selector instance hands out the same shared painter
	 * objects.
	 */
	private static TextPainter plainStyle= new EmptyTextPainter();
	private static TextPainter intervalStyle= new NameTextPainter();
	private static TextPainter fingeringStyle= new DisplayNameTextPainter();
	private static TextPainter noteNameStyle= new CompositeTextPainter();
	private static TextPainter customStyle= new ValueTextPainter();
	
	public TextPainter selectStyle(TextFigure host){
		LabelFigure source= host.host;
		// fall back to the plain style when there is nothing to show
		if(!source.hasKind() || !isEnabledFor(host) || source.getKind()==null) return plainStyle;
		// Each kind needs its matching content, or the plain style is returned instead; for
		// example, INTERVAL without an annotation gets the plain style.
		switch(source.getKind()){
		case NONE : return plainStyle;
		case INTERVAL : return source.hasAnnotation() ? intervalStyle : plainStyle;
		case FINGERING : return source.getDecoration()!=null ? fingeringStyle : plainStyle;
		case CUSTOM : return source.getTitle()!=null ? customStyle : plainStyle;
		case NOTE : return noteNameStyle;
		default : return plainStyle;
		}
	}
	
	/**
	 * A label with a parent target counts as enabled only once it is ready, and a label without
	 * one is always enabled.
	 */
	private boolean isEnabledFor(final TextFigure host){
		LabelFigure source= host.host;
		return source.hasParentTarget() ? source.isReady() : true;
	}

	@Override
	public TextPainter createStyle(ShapeFigure host) {
		// The cast throws ClassCastException if the host is not a TextFigure.
		return selectStyle((TextFigure)host);
	}

}

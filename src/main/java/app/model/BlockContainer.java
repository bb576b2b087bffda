package app.model;

import app.core.model.Group;
import app.core.model.TextAccessor;
import app.editor.chart.connection.FigureStyle;

/**
 * A group of text runs sharing one style; it may carry a TextAccessor that supplies the text of
 * its runs.
 */
public class BlockContainer extends Group {
	public static final String STYLE = "style";

	private FigureStyle style;

	private TextAccessor textAccessor;

	public BlockContainer(int kind) {
		super(kind);
	}

	public FigureStyle getStyle() {
		return style;
	}

	public void setStyle(FigureStyle newStyle) {
		FigureStyle old = style;
		style = newStyle;
		firePropertyChange(STYLE, old, newStyle);
	}

	public TextAccessor getTextAccessor() {
		return textAccessor;
	}

	public void setTextAccessor(TextAccessor accessor) {
		textAccessor = accessor;
	}

	/** Adds the run at the start. */
	public void insert(Path2 run) {
		attach(run, 0);
	}

	@Override
	public ElementBuilder builderFor(Edge child) {
		BlockContainer copy = new BlockContainer(getKind());
		copy.style = style;
		copy.textAccessor = textAccessor;
		return copy;
	}
}

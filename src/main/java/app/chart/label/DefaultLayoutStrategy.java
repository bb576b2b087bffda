/*
 * Gives a marker shape's text bounds and vertical offset unchanged, and offers text tests that
 * subclasses use to tune both.
 */
package app.chart.label;

import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Places the text of a marker shape: no inset and no offset. Subclasses tune both to their shape.
 */
public class DefaultLayoutStrategy implements BoundsAdjuster {

	private final ShapeFigure owner;

	public DefaultLayoutStrategy(ShapeFigure owner) {
		this.owner = owner;
	}

	/** Returns the text bounds within the given content bounds. */
	public Rectangle inset(Rectangle contentBounds) {
		// Returns a copy, so callers may change the result without touching the content bounds.
		return contentBounds.getCopy();
	}

	/** Returns the vertical text offset for the given text. */
	public int offset(String text) {
		return 0;
	}

	/** The owner's text, or {@code null} when the owner shows none. */
	protected String getText() {
		return owner instanceof TextFigure ? ((TextFigure) owner).getText() : null;
	}

	/** Whether the text is a single character, which the insets centre by a pixel more. */
	protected boolean accepts(String text) {
		// text must not be null here, unlike isNarrow and isWide, which return false for null.
		return text.length() == 1;
	}

	/** Whether the text is one narrow glyph (a one, an i or an l). */
	protected boolean isNarrow(String text) {
		return text != null && text.length() == 1 && "1Iijl".indexOf(text.charAt(0)) >= 0;
	}

	/** Whether the text is two characters or more. */
	protected boolean isWide(String text) {
		return text != null && text.length() > 1;
	}

	/**
	 * Both BoundsAdjuster methods delegate to inset and offset, so subclasses only need to
	 * override those two.
	 */
	@Override
	public Rectangle adjustBounds(Rectangle in) {
		return inset(in);
	}

	@Override
	public int lookupIndex(String text) {
		return offset(text);
	}
}

/*
 * parse finds ^ or _ markup at the end of a string. appendTo then records the builder the fragment
 * goes into, and apply sets that builder's style and returns the text without its marker. apply
 * must come after appendTo, because sink stays null until then.
 */
package app.editor.connection;

import app.editor.chart.connection.FigureStyle;
import app.model.ElementBuilder;
import app.model.Path2;

/**
 * Raised or lowered text typed as markup at the end of a text: {@code ^text}
 * is superscript, {@code _text} subscript.
 */
class TextFragment {

	private final String text;

	private final boolean superscript;

	private ElementBuilder sink;

	private TextFragment(String text, boolean superscript) {
		this.text = text;
		this.superscript = superscript;
	}

	/**
	 * @return the markup at the end of the text, or null if it ends in none
	 */
	static TextFragment parse(String value) {
		// The later of the two markers counts: "a^b_c" gives "c" as subscript.
		int marker = Math.max(value.lastIndexOf('^'), value.lastIndexOf('_'));
		// A string without a marker, or one that ends with the marker, gives null: "x^" has
		// nothing to raise.
		if (marker < 0 || marker == value.length() - 1)
			return null;
		String text = value.substring(marker + 1);
		// Any whitespace after the marker rejects it, so "x^2 y" is not markup.
		for (int i = 0; i < text.length(); i++) {
			if (Character.isWhitespace(text.charAt(i)))
				return null;
		}
		return new TextFragment(text, value.charAt(marker) == '^');
	}

	/** The length of the markup, marker included. */
	int length() {
		// For "x^2" the text is "2" and the length is 2, covering "^2".
		return text.length() + 1;
	}

	/** Makes the container the raised or lowered text goes into. */
	void appendTo(ElementBuilder sink) {
		this.sink = sink;
	}

	/**
	 * Gives the container the style, raised or lowered.
	 * @return the text without its marker
	 */
	Path2 apply(FigureStyle style) {
		// The given style is copied, not changed, and superscript and subscript are always set as
		// opposites.
		FigureStyle raised = style == null ? new FigureStyle() : style.copy();
		raised.setSuperscript(superscript);
		raised.setSubscript(!superscript);
		sink.setStyle(raised);
		return new Path2(text);
	}
}

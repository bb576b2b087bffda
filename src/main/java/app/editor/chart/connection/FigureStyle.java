/*
 * Mutable holder of text style: plain fields with defaults, getters and some setters, copyFrom and
 * copy to duplicate a style, and font and colour lookups through JFace's shared resources.
 * getFontName resolves an empty name to the default font's family, while getRawFontName keeps the
 * empty value.
 */
package app.editor.chart.connection;

import org.eclipse.draw2d.PositionConstants;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.ResourceManager;
import org.eclipse.swt.graphics.RGB;

/**
 * The look of text: font, colours, alignment and indents.
 */
public class FigureStyle {

	/** Horizontal alignment of text. */
	public enum Alignment {
		/**
		 * Each constant carries the matching draw2d PositionConstants value, read through
		 * getValue.
		 */
		LEFT(PositionConstants.LEFT), CENTER(PositionConstants.CENTER), RIGHT(PositionConstants.RIGHT);

		private final int value;

		Alignment(int value) {
			this.value = value;
		}

		/** The draw2d position constant. */
		public int getValue() {
			return value;
		}
	}

	/**
	 * Empty means the default font family, which is resolved only in getFontName.
	 */
	private String fontName = "";
	private int fontSize = 10;
	private boolean bold;
	private boolean italic;
	private boolean underline;
	private boolean strikethrough;
	private boolean subscript;
	private boolean superscript;
	/**
	 * Both colours start null.
	 */
	private RGB foreground;
	private RGB background;
	private Alignment alignment = Alignment.LEFT;
	private int leftIndent;
	private int rightIndent;

	/** Takes every attribute of the given style. */
	public void copyFrom(FigureStyle from) {
		fontName = from.fontName;
		fontSize = from.fontSize;
		bold = from.bold;
		italic = from.italic;
		underline = from.underline;
		strikethrough = from.strikethrough;
		subscript = from.subscript;
		superscript = from.superscript;
		foreground = from.foreground;
		background = from.background;
		alignment = from.alignment;
		leftIndent = from.leftIndent;
		rightIndent = from.rightIndent;
	}

	/**
	 * Builds a default style and overwrites every field through copyFrom.
	 */
	public FigureStyle copy() {
		FigureStyle copy = new FigureStyle();
		copy.copyFrom(this);
		return copy;
	}

	/** The manager that fonts and colours for this style are made with. */
	public ResourceManager getResources() {
		// Always JFace's global manager, whatever the style.
		return JFaceResources.getResources();
	}

	/** The font name; an empty one names the default font's family. */
	public String getFontName() {
		// Uses the first FontData of the JFace default font.
		return fontName.isEmpty() ? JFaceResources.getDefaultFont().getFontData()[0].getName() : fontName;
	}

	/** The font name, the style's one textual attribute. */
	public String getRawFontName() {
		return fontName;
	}

	public int getFontSize() {
		return fontSize;
	}

	public boolean isBold() {
		return bold;
	}

	public boolean isItalic() {
		return italic;
	}

	public boolean isUnderline() {
		return underline;
	}

	public boolean isStrikethrough() {
		return strikethrough;
	}

	public boolean isSubscript() {
		return subscript;
	}

	public boolean isSuperscript() {
		return superscript;
	}

	public void setSubscript(boolean subscript) {
		this.subscript = subscript;
	}

	public void setSuperscript(boolean superscript) {
		this.superscript = superscript;
	}

	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
	}

	public void setBold(boolean bold) {
		this.bold = bold;
	}

	public void setItalic(boolean italic) {
		this.italic = italic;
	}

	public void setUnderline(boolean underline) {
		this.underline = underline;
	}

	public void setStrikethrough(boolean strikethrough) {
		this.strikethrough = strikethrough;
	}

	public void setAlignment(Alignment alignment) {
		this.alignment = alignment;
	}

	public RGB getForeground() {
		return foreground;
	}

	public RGB getBackground() {
		return background;
	}

	public Alignment getAlignment() {
		return alignment;
	}

	public int getLeftIndent() {
		return leftIndent;
	}

	public int getRightIndent() {
		return rightIndent;
	}
}

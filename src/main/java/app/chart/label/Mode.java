/*
 * Classifies label text runs by their SymbolMapping mode id and records whether each kind counts
 * toward line height. It also hands back the font a run is drawn or measured with.
 */
package app.chart.label;

import app.notation.SymbolMapping;

import org.eclipse.jface.resource.ResourceManager;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;

/**
 * The kind of a run of label text: plain text, or music symbols drawn from a symbol font.
 */
public enum Mode {
	/** Plain text in the label's font. */
	REGULAR(SymbolMapping.MODE_REGULAR, true),
	/** Accidentals (sharp, flat). */
	TEMPERA(SymbolMapping.MODE_TEMPERA, true),
	/** Chord text symbols (double accidentals, major triangle); they do not set the line height. */
	OPUS_TEXT(SymbolMapping.MODE_OPUS_TEXT, false);

	private final int id;

	/**
	 * False only for OPUS_TEXT, so only runs of that mode are left out when the label's line
	 * height is worked out.
	 */
	private final boolean affectsHeight;

	Mode(int id, boolean affectsHeight) {
		this.id = id;
		this.affectsHeight = affectsHeight;
	}

	/** The mode with the given {@link SymbolMapping} mode id; plain text for an unknown id. */
	public static Mode fromId(int id) {
		// This is a linear scan over the three constants. An id that matches none of them falls
		// through to REGULAR rather than failing, so unrecognised runs are treated as plain text.
		for (Mode mode : values()) {
			if (mode.id == id) {
				return mode;
			}
		}
		return REGULAR;
	}

	/** Whether runs of this mode count towards the height of the label. */
	public boolean affectsHeight() {
		return affectsHeight;
	}

	/**
	 * The font a run of this mode is drawn or measured with: the label's font, which holds the
	 * symbol code points when a symbol font was loaded at start (see TextSetup).
	 *
	 * @param resources  the manager the font is made with
	 * @param font       the label's font
	 * @param regular    the label font's data
	 * @param forMeasure whether the font is used to measure rather than to draw
	 * @return the font
	 */
	public Font getFont(ResourceManager resources, Font font, FontData regular, boolean forMeasure) {
		// Every mode gets the label's font back unchanged, whether the font is for drawing or
		// measuring, so the result depends only on the font argument.
		return font;
	}
}

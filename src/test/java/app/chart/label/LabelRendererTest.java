/*
 * Checks LabelRenderer.measure against draw2d's text extents in the display's system font. With
 * setText's flag off, the whole text measures one pixel over its extent; with it on, the # is
 * measured as the SymbolChar sharp glyph beside the letter.
 */
package app.chart.label;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.eclipse.draw2d.FigureUtilities;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.Test;

import app.notation.SymbolChar;

/** Label sizing; needs a display (run under xvfb-run). */
class LabelRendererTest {

	private final Font font = Display.getDefault().getSystemFont();

	private int width(String text) {
		return FigureUtilities.getTextExtents(text, font).width;
	}

	@Test
	void plainTextIsMeasuredWholeWithOnePixelToSpare() {
		LabelRenderer renderer = new LabelRenderer();
		renderer.setText("C#", false);
		assertEquals(width("C#") + 1, renderer.measure(font, null).width);
	}

	@Test
	void anAccidentalIsMeasuredAsItsOwnSymbolRun() {
		LabelRenderer renderer = new LabelRenderer();
		renderer.setText("C#", true);
		String sharp = String.valueOf(SymbolChar.TEMPERA_SHARP.getChar());
		// No spare pixel here: the expected width is just the letter's run plus the symbol's.
		assertEquals(width("C") + width(sharp), renderer.measure(font, null).width);
	}

	@Test
	void anEmptyLabelTakesNoRoom() {
		LabelRenderer renderer = new LabelRenderer();
		renderer.setText("", true);
		assertEquals(0, renderer.measure(font, null).width);
		assertEquals(0, renderer.measure(font, null).height);
	}

	@Test
	void eachRendererKeepsItsOwnSize() {
		LabelRenderer first = new LabelRenderer();
		first.setText("C#", false);
		first.measure(font, null);
		LabelRenderer second = new LabelRenderer();
		second.setText("Gb7 sus4", false);
		second.measure(font, null);
		// Measuring a second, longer label in between leaves the first renderer's width unchanged.
		assertEquals(width("C#") + 1, first.measure(font, null).width);
	}
}

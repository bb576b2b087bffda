package app.chart.label;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.eclipse.draw2d.geometry.PrecisionRectangle;
import org.junit.jupiter.api.Test;

import app.chart.util.FretLabels;

class BoundsHelperTest {

	private static final PrecisionRectangle BOARD = new PrecisionRectangle(new org.eclipse.draw2d.geometry.Rectangle(10, 20, 200, 60));

	@Test
	void fretWiresSplitTheFretAxisByFretCount() {
		BoundsHelper board = new BoundsHelper();
		board.setFretCount(4);
		board.setFirstFret(5);
		assertEquals(50, board.getFretSpacing(BOARD), 1e-9);
		assertEquals(0, board.getFretPosition(BOARD, 0), 1e-9);
		assertEquals(150, board.getFretPosition(BOARD, 3), 1e-9);
		assertEquals(8, board.getLastFret());
	}

	@Test
	void mirroredFretboardCountsFretsFromTheOtherEnd() {
		BoundsHelper board = new BoundsHelper();
		board.setFretCount(4);
		board.setMirrored(true);
		assertEquals(200, board.getFretPosition(BOARD, 0), 1e-9);
		assertEquals(50, board.getFretPosition(BOARD, 3), 1e-9);
	}

	@Test
	void verticalFretboardRunsFretsAlongTheHeightAndStringsAcross() {
		BoundsHelper board = new BoundsHelper();
		board.setFretCount(3);
		board.setStringCount(4);
		board.setFlipped(true);
		assertEquals(20, board.getFretSpacing(BOARD), 1e-9);
		assertEquals(50, board.getStringSpacing(BOARD), 1e-9);
		Offset strings = board.getStringArea(BOARD);
		assertEquals(25, strings.getStart(), 1e-9);
		assertEquals(150, strings.getExtent(), 1e-9);
	}

	@Test
	void fretNamesAreRomanNumerals() {
		assertEquals("XII", FretLabels.toLabel(12));
		assertEquals("IV", FretLabels.toLabel(4));
		assertEquals("0", FretLabels.toLabel(0));
	}
}

/*
 * Tests the fretboard geometry of BoundsHelper on a 200x60 board at (10,20): fret wire positions,
 * mirrored and vertical layouts, roman fret labels, turning a click point into a string and fret,
 * capo spans, and which places the board accepts.
 */
package app.chart.label;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PrecisionRectangle;
import org.junit.jupiter.api.Test;

import app.chart.util.FretLabels;
import app.core.model.CapoPropertySource;
import app.core.model.ConnectionModel2;

class BoundsHelperTest {

	/**
	 * With four frets the wires are 200 / 4 = 50 px apart; with six strings the lanes are 60 / 6 =
	 * 10 px high.
	 */
	private static final PrecisionRectangle BOARD = new PrecisionRectangle(new org.eclipse.draw2d.geometry.Rectangle(10, 20, 200, 60));

	@Test
	void fretWiresSplitTheNeckIntoTheShownFretsAtAbsolutePositions() {
		BoundsHelper board = new BoundsHelper();
		board.setFretCount(4);
		board.setFirstFret(5);
		// 200 px split into 4 frets gives 50; wire 0 sits at the left edge x 10 and wire 3 at 10 +
		// 3 * 50 = 160.
		assertEquals(50, board.getFretExtent(BOARD), 1e-9);
		assertEquals(10, board.getFretPosition(BOARD, 0), 1e-9);
		assertEquals(160, board.getFretPosition(BOARD, 3), 1e-9);
		// The last shown fret is first + count - 1 = 5 + 4 - 1 = 8.
		assertEquals(8, board.getLastFret());
	}

	@Test
	void mirroredFretboardCountsFretsFromTheOtherEnd() {
		BoundsHelper board = new BoundsHelper();
		board.setFretCount(4);
		board.setMirrored(true);
		// Mirrored, wire 0 is at the right edge 10 + 200 = 210 and wire 3 is at 210 - 150 = 60.
		assertEquals(210, board.getFretPosition(BOARD, 0), 1e-9);
		assertEquals(60, board.getFretPosition(BOARD, 3), 1e-9);
	}

	@Test
	void verticalFretboardRunsTheNeckAlongTheHeightAndStringsAcross() {
		BoundsHelper board = new BoundsHelper();
		board.setFretCount(3);
		board.setStringCount(4);
		board.setFlipped(true);
		// Flipped, the neck runs along the 60 px height, so 3 frets give 20 each and wire 1 sits
		// at y 20 + 20 = 40; the strings share the 200 px width, so 4 strings are 50 apart.
		assertEquals(20, board.getFretExtent(BOARD), 1e-9);
		assertEquals(40, board.getFretPosition(BOARD, 1), 1e-9);
		assertEquals(50, board.getFretSpacing(BOARD), 1e-9);
		Offset strings = board.getStringArea(BOARD);
		// The expected 25 is half of the 50 px spacing and 150 is three spacings, the span between
		// the first and last of four strings.
		assertEquals(25, strings.getStart(), 1e-9);
		assertEquals(150, strings.getExtent(), 1e-9);
	}

	@Test
	void fretNamesAreRomanNumerals() {
		// Frets are labelled with roman numerals, but fret 0 keeps the label "0".
		assertEquals("XII", FretLabels.toLabel(12));
		assertEquals("IV", FretLabels.toLabel(4));
		assertEquals("0", FretLabels.toLabel(0));
	}

	/** A 4-fret, 6-string board at (10,20) sized 200x60: frets 50 apart, strings 10 apart. */
	private static BoundsHelper board(int firstFret) {
		BoundsHelper board = new BoundsHelper();
		board.setFretCount(4);
		board.setFirstFret(firstFret);
		board.setBounds(BOARD);
		return board;
	}

	@Test
	void aClickBetweenTwoFretWiresPlacesTheMarkerOnThatFret() {
		// Clicks are made at y 45, which lies 25 px below the top and so in lane 2, the lane from
		// 20 to 30.
		BoundsHelper board = board(5);
		// 120 px along: between wires 2 (x=110) and 3 (x=160), so the third shown fret, 7
		assertEquals(new ConnectionModel2(2, 7), board.locate(new Point(130, 45)));
		// exactly on wire 1 starts the second fret space
		assertEquals(6, board.locate(new Point(60, 45)).row);
		// past the last wire stays on the last shown fret
		assertEquals(8, board.locate(new Point(260, 45)).row);
	}

	@Test
	void aClickBeforeTheNutIsTheOpenStringOnlyOnABoardAtTheNut() {
		// x 5 lies before the nut at x 10; board(1) reads that as open string 0, while board(5)
		// clamps it to its first shown fret, 5.
		assertEquals(0, board(1).locate(new Point(5, 45)).row);
		assertEquals(5, board(5).locate(new Point(5, 45)).row);
	}

	@Test
	void theHighestStringIsOnTopOfAHorizontalBoardAndRightOfAVerticalOne() {
		BoundsHelper board = board(1);
		// y 21 is in the top lane, which is string 0 normally and string 5 once the board is
		// inverted.
		assertEquals(0, board.locate(new Point(30, 21)).getColumn());
		board.setInverted(true);
		assertEquals(5, board.locate(new Point(30, 21)).getColumn());
		board.setInverted(false);
		board.setFlipped(true);
		// Flipped, the strings run across the width and the highest one is on the right, so x 11
		// at the left edge is string 5.
		assertEquals(5, board.locate(new Point(11, 30)).getColumn());
	}

	@Test
	void aCapoSpansTheStringsItsSizeCoversOrTheWholeFret() {
		BoundsHelper board = board(1);
		// The capo's 25 px height runs from y 31 to 56, which is 11 to 36 px below the top: lanes
		// 1 to 3, so the first column is 1 and the extent is 3. x 80 lies between wire 1 (x 60)
		// and wire 2 (x 110), so the row is fret 2.
		CapoPropertySource part = board.locate(new Point(80, 31), new Dimension(10, 25));
		assertEquals(1, part.getFirstColumn());
		assertEquals(3, part.getExtent(0));
		assertEquals(2, part.row);
		// Without a size, the capo covers the whole fret.
		assertTrue(board.locate(new Point(80, 31), null).isFullRow());
	}

	@Test
	void onlyPlacesOnShownFretsAndStringsAreAccepted() {
		BoundsHelper board = board(5);
		assertTrue(board.accepts(new ConnectionModel2(0, 8)));
		assertFalse(board.accepts(new ConnectionModel2(0, 9)));
		// String 6 is refused because a six-string board has only strings 0 to 5.
		assertFalse(board.accepts(new ConnectionModel2(6, 5)));
		// On a board that shows frets 5 to 8, a CapoPropertySource built with 0 is not accepted.
		assertFalse(board.accepts(new CapoPropertySource(0)));
	}
}

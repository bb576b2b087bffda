/*
 * Checks where BoundsCalculator places a note marker for a HostEditPart whose model and
 * BoundsHelper both describe frets 5 to 8 on a 200x60 board. Covers a marker centred between its
 * fret wires, a marker placed against the closing wire, and a left-handed board.
 */
package app.chart.label;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.eclipse.draw2d.geometry.Rectangle;
import org.junit.jupiter.api.Test;

import app.core.model.ConnectionModel2;
import app.editor.connection.BoundsCalculator;
import app.editor.connection.HostEditPart;
import app.editor.model.ContainerModel2;

/** Where a note marker is drawn on its fretboard. */
class FretLayoutTest {

	/**
	 * A horizontal board at frets 5 to 8, 200x60 at the origin: fret wires 50 apart, six string
	 * lanes 10 wide, the highest string on top.
	 */
	private static HostEditPart part(boolean byFretWires) {
		return part(byFretWires, false);
	}

	/**
	 * The first fret and the fret count are set on both the model and the helper, so the
	 * calculator and the geometry it reads agree.
	 */
	private static HostEditPart part(boolean byFretWires, boolean leftHanded) {
		ContainerModel2 model = new ContainerModel2();
		model.setFret(5);
		model.setFretCount(4);
		model.setNoteMarkersPlacedByFretWires(byFretWires);
		HostEditPart part = new HostEditPart();
		part.setModel(model);
		BoundsHelper board = part.getBoundsHelper();
		board.setFirstFret(5);
		board.setFretCount(4);
		board.setMirrored(leftHanded);
		// Bounds are set last, after the first fret, fret count and mirroring, and give 50 px fret
		// spaces and 10 px string lanes.
		board.setBounds(new Rectangle(0, 0, 200, 60));
		return part;
	}

	@Test
	void aMarkerSitsBetweenTheWiresOfItsFretOnItsString() {
		// fret 6 lies between wires 1 (x 50) and 2 (x 100); string 2 is centred at y 25
		Rectangle marker = new BoundsCalculator(part(false), new ConnectionModel2(2, 6)).computeBounds();
		// The wires of fret 6 are at x 50 and 100, so the centre is 75 within the 1 px tolerance;
		// lane 2 (y 20 to 30) gives 25.
		assertEquals(74, marker.getCenter().x, 1);
		assertEquals(24, marker.getCenter().y, 1);
		// A 9 px marker fits inside a 10 px string lane.
		assertEquals(9, marker.width, 1);
	}

	@Test
	void placedByFretWiresAMarkerTouchesTheWireThatEndsItsFret() {
		Rectangle marker = new BoundsCalculator(part(true), new ConnectionModel2(2, 6)).computeBounds();
		// Fret 6 ends at wire 2 (x 100), so the marker's right edge lands at 99 within tolerance.
		assertEquals(99, marker.right(), 1);
		assertEquals(24, marker.getCenter().y, 1);
	}

	@Test
	void onALeftHandedBoardTheFretsRunFromTheRight() {
		// fret 6 lies between wires 1 (x 150) and 2 (x 100)
		Rectangle marker = new BoundsCalculator(part(false, true), new ConnectionModel2(2, 6)).computeBounds();
		// Mirrored, the wires of fret 6 are at x 150 and 100, so the centre is 125 within
		// tolerance.
		assertEquals(124, marker.getCenter().x, 1);
	}
}

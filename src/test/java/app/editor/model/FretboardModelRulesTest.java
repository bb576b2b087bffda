/*
 * Checks rules the fretboard model keeps. Only one marker is root at a time, and the root command
 * undoes and redoes that switch. A removed marker still reports its fretboard while listeners hear
 * of the removal. A string number past the last string sounds as that last string. Lines hand out
 * copies of their points. ModelCopier gives a copied fretboard its own markers and connections.
 */
package app.editor.model;

import static app.editor.model.Markers.marker;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.geometry.Point;
import org.junit.jupiter.api.Test;

import app.editor.commands.marker.ChangeDotRootCommand;
import app.model.ConnectionGraph;
import app.model.ModelCopier;
import app.model.ModelElement;

class FretboardModelRulesTest {
	@Test
	void settingARootEndsThePreviousRootAndUndoRestoresIt() {
		ContainerModel2 fretboard = new ContainerModel2();
		Anchor first = marker(fretboard, 4, 3);
		Anchor second = marker(fretboard, 3, 5);
		first.setRoot(true);
		// The first marker is already root when the command makes the second one root, so
		// executing must clear the first. Undo restores both flags and redo repeats the switch.
		ChangeDotRootCommand command = new ChangeDotRootCommand(second, true);
		command.execute();
		assertSame(second, fretboard.getRoot());
		assertFalse(first.isRoot());
		command.undo();
		assertTrue(first.isRoot());
		assertFalse(second.isRoot());
		command.redo();
		assertTrue(second.isRoot());
		assertFalse(first.isRoot());
	}

	@Test
	void aRemovedMarkerKeepsItsFretboardWhileTheRemovalIsAnnounced() {
		ContainerModel2 fretboard = new ContainerModel2();
		Anchor a = marker(fretboard, 0, 1);
		List<Object> containers = new ArrayList<>();
		// The listener reads the removed element's container while the event is being delivered,
		// so the element must not be detached until listeners have run.
		fretboard.addPropertyChangeListener(e -> containers.add(((ModelElement) e.getOldValue()).getContainer()));
		fretboard.removeElement(a);
		// Exactly one event arrived, and at that moment the marker still pointed at the fretboard;
		// after removeElement returns, it points at nothing.
		assertEquals(List.of(fretboard), containers);
		assertNull(a.getContainer());
	}

	@Test
	void aMarkerBeyondTheLastStringSoundsAsOnTheLastString() {
		ContainerModel2 fretboard = new ContainerModel2();
		fretboard.setDotLabels(ConstraintModel.NOTE);
		Anchor pasted = marker(fretboard, 7, 3);
		// String 7 at fret 3 gives pitch 43, the same as string 5 at fret 3 in standard tuning, so
		// an out-of-range string number is treated as the last string.
		assertEquals(43, pasted.getPitch());
		assertEquals("G", pasted.getLabel());
	}

	@Test
	void aLineHandsOutCopiesOfItsPoints() {
		LineModel line = new LineModel();
		line.setStartPoint(new Point(10, 20));
		// Moving the returned points must not move the line. The start stays at (10, 20), and the
		// end, never set, stays at the origin.
		line.getStartPoint().translate(5, 5);
		line.getEndPoint().translate(5, 5);
		assertEquals(new Point(10, 20), line.getStartPoint());
		assertEquals(new Point(0, 0), line.getEndPoint());
	}

	@Test
	void aCopiedFretboardOwnsCopiesOfItsMarkersAndTheirConnections() {
		ContainerModel2 fretboard = new ContainerModel2();
		Anchor a = marker(fretboard, 0, 1);
		Anchor b = marker(fretboard, 1, 1);
		// Reconnecting makes a the source and b the target of a barre connection, so the copier
		// has a connection to carry over.
		new ConnectionModel(ConnectionGraph.BARRE).reconnect(a, b);

		ContainerModel2 copy = ModelCopier.create().copy(fretboard);
		// The copy holds its own child list, not the original's.
		assertNotSame(fretboard.getChildren(), copy.getChildren());
		Anchor a2 = copy.getAnchors().get(0);
		Anchor b2 = copy.getAnchors().get(1);
		assertNotSame(a, a2);
		assertSame(copy, a2.getContainer());
		// The copied connection joins the copied markers, not the originals.
		assertSame(b2, ((ConnectionModel) a2.getSourceConnections().get(0)).getTarget());
		// Removing a marker from the copy leaves the original's two markers and a's connection
		// untouched.
		copy.removeElement(b2);
		assertEquals(2, fretboard.getChildren().size());
		assertEquals(1, a.getSourceConnections().size());
	}
}

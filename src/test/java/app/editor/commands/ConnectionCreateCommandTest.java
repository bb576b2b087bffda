/*
 * Tests ConnectionCreateCommand between markers on a fretboard: when it may run, how it links
 * source and target, and how undo and redo remove and restore the link. A barre is accepted only
 * between markers on the same fret. A plain solid connection may join any frets, but a second
 * connection between a pair that is already joined is refused.
 */
package app.editor.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.core.model.ConnectionModel2;
import app.editor.model.Anchor;
import app.editor.model.ConnectionModel;
import app.editor.model.ContainerModel2;
import app.layout.Orientation;
import app.model.ConnectionGraph;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class ConnectionCreateCommandTest {

	private final ContainerModel2 fretboard = new ContainerModel2();

	ConnectionCreateCommandTest() {
		fretboard.initialize(null, Orientation.HORIZONTAL, ContainerModel2.getDefaultHorizontalSize());
	}

	/**
	 * Adds a marker at the given string and fret to the shared fretboard, so its position is set
	 * before any connection is checked against it.
	 */
	private Anchor markerAt(int string, int fret) {
		Anchor marker = new Anchor();
		marker.setValue(new ConnectionModel2(string, fret));
		fretboard.addElement(marker);
		return marker;
	}

	@Test
	void barreJoinsTwoMarkersOnOneFret() {
		Anchor low = markerAt(1, 3);
		Anchor high = markerAt(5, 3);
		// A barre from string 1 to string 5, both on fret 3.
		ConnectionModel barre = new ConnectionModel(ConnectionGraph.BARRE);
		ConnectionCreateCommand command = new ConnectionCreateCommand(barre, low, high);

		assertTrue(command.canExecute());
		command.execute();
		// The connection is listed as outgoing on the source marker and as incoming on the target
		// marker.
		assertEquals(Arrays.asList(barre), low.getSourceConnections());
		assertEquals(Arrays.asList(barre), high.getTargetConnections());

		command.undo();
		assertTrue(low.getSourceConnections().isEmpty());
		command.redo();
		assertEquals(Arrays.asList(barre), high.getTargetConnections());
	}

	@Test
	void barreAcrossFretsIsRefused() {
		// The markers sit on frets 3 and 5, which differ, and a barre does not allow that.
		ConnectionCreateCommand command = new ConnectionCreateCommand(new ConnectionModel(ConnectionGraph.BARRE),
				markerAt(1, 3), markerAt(5, 5));

		assertFalse(command.canExecute());
	}

	@Test
	void plainConnectionMayJoinAnyFrets() {
		assertTrue(new ConnectionCreateCommand(new ConnectionModel(ConnectionGraph.SOLID), markerAt(1, 3),
				markerAt(5, 5)).canExecute());
	}

	@Test
	void secondConnectionBetweenTheSameMarkersIsRefused() {
		Anchor low = markerAt(1, 3);
		Anchor high = markerAt(5, 3);
		// The first connection is executed directly, without a stack, so the markers are already
		// joined when the second command is checked.
		new ConnectionCreateCommand(new ConnectionModel(ConnectionGraph.SOLID), low, high).execute();

		assertFalse(new ConnectionCreateCommand(new ConnectionModel(ConnectionGraph.SOLID), low, high).canExecute());
	}
}

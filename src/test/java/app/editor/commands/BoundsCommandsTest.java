/*
 * Tests ResizeNodeCommand with both kinds of request it can get. A resize request applies the
 * whole new rectangle, while a move request takes only its location. Each test builds a fretboard
 * at a known place, runs the command and checks location and size; the resize test also walks
 * through undo and redo.
 */
package app.editor.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.editor.model.ContainerModel2;
import app.layout.Orientation;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.junit.jupiter.api.Test;

class BoundsCommandsTest {

	/**
	 * Builds a horizontal 300 by 120 fretboard at the given point, so each test knows exactly
	 * which bounds undo must bring back.
	 */
	private static ContainerModel2 fretboardAt(int x, int y) {
		ContainerModel2 fretboard = new ContainerModel2();
		fretboard.initialize(null, Orientation.HORIZONTAL, new Dimension(300, 120));
		fretboard.setLocation(new Point(x, y));
		return fretboard;
	}

	@Test
	void resizeSetsBoundsAndUndoRestoresThem() {
		ContainerModel2 fretboard = fretboardAt(10, 20);
		ResizeNodeCommand command = new ResizeNodeCommand(fretboard,
				new ChangeBoundsRequest(RequestConstants.REQ_RESIZE_CHILDREN), new Rectangle(5, 6, 350, 140));

		command.execute();
		assertEquals(new Point(5, 6), fretboard.getLocation());
		assertEquals(new Dimension(350, 140), fretboard.getSize());

		command.undo();
		assertEquals(new Point(10, 20), fretboard.getLocation());
		assertEquals(new Dimension(300, 120), fretboard.getSize());

		// Redo reapplies the new bounds after the undo; here that is checked by the size alone.
		command.redo();
		assertEquals(new Dimension(350, 140), fretboard.getSize());
	}

	@Test
	void moveKeepsTheSize() {
		ContainerModel2 fretboard = fretboardAt(10, 20);
		// The request is a move, so the 1 by 1 size in the target rectangle is ignored and the
		// fretboard stays 300 by 120.
		ResizeNodeCommand command = new ResizeNodeCommand(fretboard,
				new ChangeBoundsRequest(RequestConstants.REQ_MOVE_CHILDREN), new Rectangle(70, 80, 1, 1));

		command.execute();

		assertEquals(new Point(70, 80), fretboard.getLocation());
		assertEquals(new Dimension(300, 120), fretboard.getSize());
	}
}

/*
 * Tests RotateCommand, which turns a fretboard between horizontal and vertical and swaps its width
 * and height. The command is given the fretboard and its current size. Execute switches the
 * orientation and applies the swapped size, and undo restores both.
 */
package app.editor.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.editor.model.ContainerModel2;
import app.layout.Orientation;

import org.eclipse.draw2d.geometry.Dimension;
import org.junit.jupiter.api.Test;

class RotateCommandTest {

	private static ContainerModel2 horizontalFretboard() {
		// as the palette's creation factory makes it
		ContainerModel2 fretboard = new ContainerModel2();
		fretboard.initialize(null, Orientation.HORIZONTAL, ContainerModel2.getDefaultHorizontalSize());
		return fretboard;
	}

	@Test
	void turnsFretboardAndSwapsItsSides() {
		ContainerModel2 fretboard = horizontalFretboard();
		// A size of 400 by 150 makes the swap to 150 by 400 easy to see.
		fretboard.setSize(new Dimension(400, 150));
		RotateCommand command = new RotateCommand(fretboard, new Dimension(400, 150));

		command.execute();
		assertEquals(Orientation.VERTICAL, fretboard.getOrientation());
		assertEquals(new Dimension(150, 400), fretboard.getSize());

		command.undo();
		assertEquals(Orientation.HORIZONTAL, fretboard.getOrientation());
		assertEquals(new Dimension(400, 150), fretboard.getSize());

		command.redo();
		assertEquals(Orientation.VERTICAL, fretboard.getOrientation());
	}

	@Test
	void verticalFretboardTurnsHorizontal() {
		ContainerModel2 fretboard = new ContainerModel2();
		fretboard.initialize(null, Orientation.VERTICAL, ContainerModel2.getDefaultVerticalSize());

		// A vertical fretboard of 150 by 400 becomes a horizontal one of 400 by 150.
		new RotateCommand(fretboard, new Dimension(150, 400)).execute();

		assertEquals(Orientation.HORIZONTAL, fretboard.getOrientation());
		assertEquals(new Dimension(400, 150), fretboard.getSize());
	}
}

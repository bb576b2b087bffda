/*
 * Tests CreateElementCommand2, which puts a new fretboard on a page with the bounds from the drop.
 * A dragged rectangle sets both location and size, while a plain click, given as a width and
 * height of -1, keeps the fretboard's own size. Undo takes the fretboard off the page and redo
 * puts the same one back.
 */
package app.editor.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.editor.model.ChildListModel;
import app.editor.model.ContainerModel2;
import app.layout.Orientation;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.junit.jupiter.api.Test;

class CreateElementCommand2Test {

	private static ContainerModel2 newFretboard() {
		ContainerModel2 fretboard = new ContainerModel2();
		fretboard.initialize(null, Orientation.HORIZONTAL, ContainerModel2.getDefaultHorizontalSize());
		return fretboard;
	}

	@Test
	void addsFretboardToPageAtDropBounds() {
		ChildListModel page = new ChildListModel();
		ContainerModel2 fretboard = newFretboard();
		// The drop rectangle starts at (30, 40) and is 500 by 200.
		CreateElementCommand2 command = new CreateElementCommand2(fretboard, page, new Rectangle(30, 40, 500, 200));

		command.execute();
		assertEquals(1, page.getItems().size());
		assertEquals(new Point(30, 40), fretboard.getLocation());
		assertEquals(new Dimension(500, 200), fretboard.getSize());

		command.undo();
		assertTrue(page.getItems().isEmpty());

		command.redo();
		assertEquals(fretboard, page.getItems().get(0));
	}

	@Test
	void clickWithoutDragKeepsDefaultSize() {
		ChildListModel page = new ChildListModel();
		ContainerModel2 fretboard = newFretboard();
		// The size the fretboard got from initialize, read before the command runs.
		Dimension defaultSize = fretboard.getSize();

		// A width and height of -1 stand for a click with no drag.
		new CreateElementCommand2(fretboard, page, new Rectangle(30, 40, -1, -1)).execute();

		assertEquals(defaultSize, fretboard.getSize());
	}
}

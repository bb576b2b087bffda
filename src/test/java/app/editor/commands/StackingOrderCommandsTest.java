/*
 * Tests the commands that change an element's place in the page's child list, where the last
 * element is the front one. Starting from a, b, c, each test checks the new order and that undo
 * brings back a, b, c. BringForwardCommand works on an index and moves the element one step, while
 * the other two commands move an element to an end of the list.
 */
package app.editor.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import app.editor.model.ChildListModel;
import app.model.EditableElement;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class StackingOrderCommandsTest {

	private final ChildListModel page = new ChildListModel();

	private final EditableElement a = new EditableElement();

	private final EditableElement b = new EditableElement();

	private final EditableElement c = new EditableElement();

	StackingOrderCommandsTest() {
		page.addChild(a);
		page.addChild(b);
		page.addChild(c);
	}

	@Test
	void bringToFrontAndBack() {
		BringToFrontCommand command = new BringToFrontCommand(a);

		command.execute();
		assertEquals(Arrays.asList(b, c, a), page.getItems());
		command.undo();
		assertEquals(Arrays.asList(a, b, c), page.getItems());
		command.redo();
		assertEquals(Arrays.asList(b, c, a), page.getItems());
	}

	@Test
	void sendToBackAndBack() {
		SendToBackCommand command = new SendToBackCommand(c);

		command.execute();
		assertEquals(Arrays.asList(c, a, b), page.getItems());
		command.undo();
		assertEquals(Arrays.asList(a, b, c), page.getItems());
	}

	@Test
	void bringForwardOneStep() {
		// Index 0 is element a, which trades places with b.
		BringForwardCommand command = new BringForwardCommand(page, 0);

		command.execute();
		assertEquals(Arrays.asList(b, a, c), page.getItems());
		command.undo();
		assertEquals(Arrays.asList(a, b, c), page.getItems());
	}

	@Test
	void topmostElementCannotComeForward() {
		// Index 2 is c, which is already last and has nowhere to move forward.
		assertFalse(new BringForwardCommand(page, 2).canExecute());
	}

	@Test
	void elementOffAPageCannotBeRestacked() {
		// The new element belongs to no page, so it has no list to move in.
		assertFalse(new BringToFrontCommand(new EditableElement()).canExecute());
	}
}

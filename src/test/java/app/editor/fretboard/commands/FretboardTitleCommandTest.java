/*
 * Checks that FretboardTitleCommand, run through a GEF CommandStack, sets a fretboard's title and
 * that undo clears it to null and redo restores it. A null title must leave nothing on the stack
 * to undo.
 */
package app.editor.fretboard.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.eclipse.gef.commands.CommandStack;
import org.junit.jupiter.api.Test;

import app.editor.model.ContainerModel2;

class FretboardTitleCommandTest {

	private final ContainerModel2 board = Fretboards.create();

	private final CommandStack stack = new CommandStack();

	@Test
	void title() {
		stack.execute(new FretboardTitleCommand(board, "A minor pentatonic"));
		assertTrue(board.hasTitle());
		stack.undo();
		assertNull(board.getTitle());
		stack.redo();
		assertEquals("A minor pentatonic", board.getTitle());
	}

	@Test
	void noTitleIsRefused() {
		stack.execute(new FretboardTitleCommand(board, null));
		// CommandStack.execute skips a command whose canExecute is false, so canUndo staying false
		// shows the null title was refused.
		assertFalse(stack.canUndo());
	}
}

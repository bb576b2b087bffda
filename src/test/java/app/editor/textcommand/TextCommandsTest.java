/*
 * Checks that the text element's border shadow and frame shape commands apply, undo and redo on a
 * Branch built from plain text.
 */
package app.editor.textcommand;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.core.model.Branch;
import app.core.model.ShapeType;

import org.eclipse.gef.commands.CommandStack;
import org.junit.jupiter.api.Test;

class TextCommandsTest {

	private final CommandStack stack = new CommandStack();

	@Test
	void borderShadowIsShownAndHiddenAgain() {
		Branch text = new Branch("Am7");
		boolean old = text.isBorderShadow();

		// Flips whatever the default is, so the test holds whichever way a new Branch starts.
		stack.execute(new TextBorderShadowCommand(text, !old));
		assertEquals(!old, text.isBorderShadow());
		stack.undo();
		assertEquals(old, text.isBorderShadow());
		stack.redo();
		assertEquals(!old, text.isBorderShadow());
	}

	@Test
	void frameShapeIsSwappedAndRestored() {
		Branch text = new Branch("Am7");
		ShapeType old = text.getShape();

		// Undo must bring back the shape the Branch started with, read before the change.
		stack.execute(new TextElementShapeCommand(text, ShapeType.OVAL));
		assertEquals(ShapeType.OVAL, text.getShape());
		stack.undo();
		assertEquals(old, text.getShape());
		stack.redo();
		assertEquals(ShapeType.OVAL, text.getShape());
	}
}

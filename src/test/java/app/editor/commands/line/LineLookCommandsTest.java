/*
 * Checks that colour and width changes on a barre connection run through a GEF command stack and
 * undo in reverse order, returning to the starting colour and a width of 1.
 */
package app.editor.commands.line;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.editor.model.ConnectionModel;
import app.model.ConnectionGraph;

import org.eclipse.gef.commands.CommandStack;
import org.eclipse.swt.graphics.RGB;
import org.junit.jupiter.api.Test;

class LineLookCommandsTest {

	private final CommandStack stack = new CommandStack();

	@Test
	void lineColourAndWidth() {
		ConnectionModel barre = new ConnectionModel(ConnectionGraph.BARRE);
		RGB black = barre.getLineColor();
		RGB red = new RGB(255, 0, 0);
		stack.execute(new SetLineColorCommand(barre, red));
		stack.execute(new SetLineWidthCommand(barre, 2.5f));
		assertEquals(red, barre.getLineColor());
		assertEquals(2.5f, barre.getLineWidth());
		// The first undo reverts the width and the second reverts the colour; the redo after them
		// replays only the colour change, the last one undone.
		stack.undo();
		stack.undo();
		assertEquals(black, barre.getLineColor());
		assertEquals(1f, barre.getLineWidth());
		stack.redo();
		assertEquals(red, barre.getLineColor());
	}
}

/*
 * Tests the line commands through a command stack, using a line from (10, 10) to (100, 10) that
 * CreateLineCommand has added to a page. The tests cover deleting and re-adding the line, moving
 * either end, setting the end decoration, and adding, moving and deleting bendpoints. Each is
 * checked through undo and redo in stack order.
 */
package app.editor.commands.connection;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.editor.model.ArrowType;
import app.editor.model.ChildListModel;
import app.editor.model.LineModel;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.commands.CommandStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class LineCommandsTest {

	private final CommandStack stack = new CommandStack();

	private final ChildListModel page = new ChildListModel();

	private LineModel line;

	/** A line drawn as the line tool draws it: start and end set, then added to the page. */
	@BeforeEach
	void drawLine() {
		line = new LineModel();
		line.setStartPoint(new Point(10, 10));
		line.setEndPoint(new Point(100, 10));
		stack.execute(new CreateLineCommand(line, page));
	}

	@Test
	void createAndDeleteLine() {
		assertTrue(page.getChildren().contains(line));
		// The delete sits on top of the creation, so the first undo restores the line and the
		// second removes it again.
		stack.execute(new DeleteLineCommand(line));
		assertFalse(page.getChildren().contains(line));
		stack.undo();
		assertTrue(page.getChildren().contains(line));
		stack.undo();
		assertFalse(page.getChildren().contains(line));
		stack.redo();
		assertTrue(page.getChildren().contains(line));
	}

	@Test
	void moveEndpoints() {
		// True moves the start point and false moves the end point.
		stack.execute(new MoveEndpointCommand(line, new Point(0, 0), true));
		stack.execute(new MoveEndpointCommand(line, new Point(50, 80), false));
		assertEquals(new Point(0, 0), line.getStartPoint());
		assertEquals(new Point(50, 80), line.getEndPoint());
		// The first undo reverts only the move of the end point.
		stack.undo();
		assertEquals(new Point(100, 10), line.getEndPoint());
		stack.undo();
		assertEquals(new Point(10, 10), line.getStartPoint());
		assertEquals(new Point(100, 10), line.getEndPoint());
		stack.redo();
		assertEquals(new Point(0, 0), line.getStartPoint());
	}

	@Test
	void endDecoration() {
		stack.execute(new SetEndEndpointTypeCommand(line, ArrowType.STEALTH_ARROW));
		stack.execute(new SetEndEndpointXSizeCommand(line, 12));
		stack.execute(new SetEndEndpointYSizeCommand(line, 6));
		assertEquals(ArrowType.STEALTH_ARROW, line.getEndEndpointType());
		assertEquals(12, line.getEndXSize());
		assertEquals(6, line.getEndYSize());
		stack.undo();
		stack.undo();
		stack.undo();
		assertEquals(ArrowType.NO_ARROW, line.getEndEndpointType());
		// After the undos the end size is back to 8, the value it had before the commands ran.
		assertEquals(8, line.getEndXSize());
	}

	@Test
	void bendpoints() {
		// Adds a bendpoint at index 0, placed at (40, 40).
		stack.execute(new CreateBendpointCommand(line, new Point(40, 40), 0));
		stack.execute(new MoveBendpointCommand(line, new Point(45, 60), 0));
		assertEquals(new Point(45, 60), line.getBendpoint(0).getLocation());
		stack.undo();
		assertEquals(new Point(40, 40), line.getBendpoint(0).getLocation());
		// The delete names the bendpoint by its location and index 0, which leaves the line with
		// none.
		stack.execute(new DeleteBendpointCommand(line, new Point(40, 40), 0));
		assertEquals(0, line.getBendpointCount());
		stack.undo();
		// Undo puts the bendpoint back at (40, 40).
		assertEquals(new Point(40, 40), line.getBendpoint(0).getLocation());
	}
}

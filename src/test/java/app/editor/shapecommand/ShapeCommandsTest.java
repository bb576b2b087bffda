/*
 * Checks that shape property commands bundled in a CompoundCommand change a rectangle made by
 * ShapeCreationFactory, and that the stack undoes and redoes them as one step. It also checks how
 * the corner size command turns a fractional size into whole pixels.
 */
package app.editor.shapecommand;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.core.model.DashType;
import app.core.model.ShapeModel;
import app.core.model.ShapeType;
import app.editor.grid.ShapeCreationFactory;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.swt.graphics.RGB;
import org.junit.jupiter.api.Test;

class ShapeCommandsTest {

	private final CommandStack stack = new CommandStack();

	/**
	 * A new instance for each test, so each test starts from the factory's default rectangle.
	 */
	private final ShapeModel shape = (ShapeModel) new ShapeCreationFactory(ShapeType.RECTANGLE).getNewObject();

	@Test
	void shapePropertiesAreSetTogetherAndUndoneTogether() {
		RGB red = new RGB(255, 0, 0);
		RGB blue = new RGB(0, 0, 255);
		// The defaults are saved first so that undo can be compared against them.
		RGB oldFill = shape.getFillColor();
		RGB oldBorder = shape.getBorderColor();
		float oldWidth = shape.getLineWidth();
		CompoundCommand change = new CompoundCommand();
		change.add(new ShapeTypeCommand(shape, ShapeType.ROUNDED_RECTANGLE));
		change.add(new ShapeFillColorCommand(shape, red));
		change.add(new ShapeBorderColorCommand(shape, blue));
		change.add(new LineWidthCommand(shape, 3f));
		change.add(new LineDashTypeCommand(shape, DashType.DOT));
		change.add(new ShapeUseFillColorCommand(shape, false));
		change.add(new ShapeUseBorderColorCommand(shape, false));

		// A single execute runs all seven commands; the single undo below reverts all seven,
		// because CompoundCommand undoes its parts in reverse order.
		stack.execute(change);
		assertEquals(ShapeType.ROUNDED_RECTANGLE, shape.getShapeType());
		assertEquals(red, shape.getFillColor());
		assertEquals(blue, shape.getBorderColor());
		assertEquals(3f, shape.getLineWidth());
		assertEquals(DashType.DOT, shape.getLineDashType());
		assertFalse(shape.isUseFillColor());
		assertFalse(shape.isUseBorderColor());

		stack.undo();
		assertEquals(ShapeType.RECTANGLE, shape.getShapeType());
		assertEquals(oldFill, shape.getFillColor());
		assertEquals(oldBorder, shape.getBorderColor());
		assertEquals(oldWidth, shape.getLineWidth());
		// The factory's rectangle starts with fill and border both on, since undo brings them back
		// to true.
		assertTrue(shape.isUseFillColor());
		assertTrue(shape.isUseBorderColor());

		stack.redo();
		assertEquals(red, shape.getFillColor());
		assertEquals(DashType.DOT, shape.getLineDashType());
	}

	@Test
	void cornerSizeRoundsBothCornerRadiiAlike() {
		Dimension old = shape.getCornerDimensions();

		stack.execute(new ShapeCornerDimensionCommand(shape, 12.7f));
		// 12.7 becomes 12 in both dimensions: the fraction is dropped, not rounded up.
		assertEquals(new Dimension(12, 12), shape.getCornerDimensions());
		stack.undo();
		// Undo restores both radii to the old width, so the command keeps a single size for both
		// corners.
		assertEquals(new Dimension(old.width, old.width), shape.getCornerDimensions());
	}
}

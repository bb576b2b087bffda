/*
 * Tests CloneCommand, which makes a copy when a page element is dragged with Ctrl held. The
 * command gets the page's edit part as parent, each element with the bounds its copy should take,
 * and optionally a guide to attach the copy to. The tests check that the copy is a new object at
 * the drop location while the original stays put, that undo and redo remove and re-add the copy,
 * and that a guide holds the copy only while the command is applied.
 */
package app.editor.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.core.model.ShapeModel;
import app.editor.connection.Anchorable;
import app.editor.model.ChildListModel;
import app.model.EditableElement;
import app.model.GuideModel;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.junit.jupiter.api.Test;

class CloneCommandTest {

	private final ChildListModel page = new ChildListModel();

	private final ShapeModel shape = new ShapeModel();

	/**
	 * An edit part with a bare figure and no policies whose model is the page; it serves as the
	 * clone command's parent.
	 */
	private Anchorable pagePart() {
		Anchorable part = new Anchorable() {
			@Override
			protected IFigure createFigure() {
				return new Figure();
			}

			@Override
			protected void createEditPolicies() {
			}
		};
		part.setModel(page);
		return part;
	}

	/**
	 * The page holds one 80 by 40 shape at (10, 10).
	 */
	CloneCommandTest() {
		shape.setLocation(new Point(10, 10));
		shape.setSize(new Dimension(80, 40));
		page.addChild(shape);
	}

	@Test
	void ctrlDragCopiesElementToDropBounds() {
		CloneCommand command = new CloneCommand(pagePart());
		command.addPart(shape, new Rectangle(200, 150, 80, 40));

		command.execute();
		assertEquals(2, page.getItems().size());
		EditableElement copy = (EditableElement) page.getItems().get(1);
		assertNotSame(shape, copy);
		assertEquals(new Point(200, 150), copy.getLocation());
		// The source shape keeps its place; only the copy went to the drop point.
		assertEquals(new Point(10, 10), shape.getLocation());

		command.undo();
		assertEquals(1, page.getItems().size());

		command.redo();
		assertEquals(copy, page.getItems().get(1));
	}

	@Test
	void copyIsAttachedToTheSnappedGuide() {
		GuideModel guide = new GuideModel(true);
		CloneCommand command = new CloneCommand(pagePart());
		command.addPart(shape, new Rectangle(200, 150, 80, 40));
		// Makes the guide the target that the copy is attached to on execute.
		command.setTarget(guide, -1, true);

		command.execute();
		assertEquals(page.getItems().get(1), guide.getAttachedParts().get(0));
		command.undo();
		// Undo detaches the copy again, so the guide is left with no parts.
		assertTrue(guide.getAttachedParts().isEmpty());
	}
}

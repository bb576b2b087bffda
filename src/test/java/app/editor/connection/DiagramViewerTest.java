package app.editor.connection;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.core.model.ShapeModel;
import app.core.model.ShapeType;
import app.editor.model.ChildListModel;
import app.editor.model.ColorGroup;

import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.editparts.ScalableFreeformRootEditPart;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gef.ui.parts.ScrollingGraphicalViewer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

/**
 * Builds a GEF viewer with the diagram's edit-part factory and moves a shape on a page.
 */
class DiagramViewerTest {

	@Test
	void shapeOnPageIsMovedByItsPageLayoutAndUndone() {
		final Shell shell = new Shell(Display.getDefault());
		try {
			final ScrollingGraphicalViewer viewer = new ScrollingGraphicalViewer();
			viewer.createControl(shell);
			viewer.getControl().setSize(800, 600);
			viewer.setRootEditPart(new ScalableFreeformRootEditPart());
			viewer.setEditPartFactory(new DiagramEditPartFactory());

			final ShapeModel shape = new ShapeModel();
			shape.setShapeType(ShapeType.RECTANGLE);
			shape.setLocation(new Point(10, 10));
			shape.setSize(new Dimension(40, 20));
			final ChildListModel page = new ChildListModel();
			page.addChild(shape);
			final ColorGroup document = new ColorGroup();
			document.insertPage(page, 0);

			viewer.setContents(document);
			((FigureCanvas) viewer.getControl()).getLightweightSystem().getUpdateManager().performValidation();

			final EditPart content = viewer.getContents();
			assertTrue(content instanceof EditorPartHost);
			final Anchorable pagePart = (Anchorable) content.getChildren().get(0);
			final ShapeEditPart shapePart = (ShapeEditPart) pagePart.getChildren().get(0);

			final ChangeBoundsRequest move = new ChangeBoundsRequest(RequestConstants.REQ_MOVE);
			move.setEditParts(shapePart);
			move.setMoveDelta(new Point(5, 7));
			final Command command = shapePart.getCommand(move);
			final CommandStack stack = new CommandStack();
			stack.execute(command);
			assertEquals(new Point(15, 17), shape.getLocation());
			stack.undo();
			assertEquals(new Point(10, 10), shape.getLocation());
			stack.redo();
			assertEquals(new Point(15, 17), shape.getLocation());
		} finally {
			shell.dispose();
		}
	}
}

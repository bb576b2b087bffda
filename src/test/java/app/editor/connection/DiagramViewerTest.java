/*
 * Checks that the diagram's edit-part factory turns a document of pages into a tree of GEF parts,
 * and that move, create, resize and delete requests asked of those parts yield commands that
 * change the model and undo and redo on a command stack. Each test opens an SWT shell and builds a
 * scrolling viewer on it. It then sets a document whose first page holds the test's elements,
 * forces a layout pass and walks the part tree by child index. The shell is disposed in a finally
 * block, so a failing assertion still releases the widget and the viewer's control under it.
 */
package app.editor.connection;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.core.model.BoxModel;
import app.core.model.Branch;
import app.core.model.CapoPropertySource;
import app.core.model.ConnectionModel2;
import app.core.model.ShapeModel;
import app.core.model.ShapeType;
import app.editor.grid.ShapeCreationFactory;
import app.editor.grid.ShapeCreationFactory2;
import app.editor.model.Anchor;
import app.editor.model.CapoType;
import app.editor.model.ChildListModel;
import app.editor.model.ColorGroup;
import app.editor.model.ContainerModel2;
import app.layout.Orientation;
import app.model.ArrowSpec;
import app.model.chart.AppStateHolder;
import app.model.chart.FretboardModel;
import app.studio.model.music.tuning.Tuning;

import java.util.List;

import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.editparts.ScalableFreeformRootEditPart;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.gef.requests.GroupRequest;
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
			// The root part goes in before the contents, because setContents hangs the content
			// part under the viewer's root part.
			viewer.setRootEditPart(new ScalableFreeformRootEditPart());
			viewer.setEditPartFactory(new DiagramEditPartFactory());

			final ShapeModel shape = new ShapeModel();
			shape.setShapeType(ShapeType.RECTANGLE);
			shape.setLocation(new Point(10, 10));
			shape.setSize(new Dimension(40, 20));
			final ChildListModel page = new ChildListModel();
			page.addChild(shape);
			final ColorGroup document = new ColorGroup();
			// The page is inserted at index 0, so after setContents its part is the content part's
			// first child.
			document.insertPage(page, 0);

			// setContents asks the factory for a part for the document and, through it, for each
			// page and shape. The validation pass that follows lays the figures out now, not on a
			// later asynchronous update.
			viewer.setContents(document);
			((FigureCanvas) viewer.getControl()).getLightweightSystem().getUpdateManager().performValidation();

			final EditPart content = viewer.getContents();
			assertTrue(content instanceof EditorPartHost);
			// Parts are reached by position: the page part is the content part's first child, and
			// the shape's part is the page part's first child.
			final Anchorable pagePart = (Anchorable) content.getChildren().get(0);
			final ShapeEditPart shapePart = (ShapeEditPart) pagePart.getChildren().get(0);

			// The expected location is the old one plus the delta: (10, 10) + (5, 7) = (15, 17).
			final ChangeBoundsRequest move = new ChangeBoundsRequest(RequestConstants.REQ_MOVE);
			move.setEditParts(shapePart);
			move.setMoveDelta(new Point(5, 7));
			// The command is obtained from the shape part rather than built by hand, so the edit
			// policies that answer a move are part of what is tested.
			final Command command = shapePart.getCommand(move);
			// A fresh stack keeps the undo history to this test alone.
			final CommandStack stack = new CommandStack();
			stack.execute(command);
			assertEquals(new Point(15, 17), shape.getLocation());
			// Undo puts the shape back at (10, 10), and redo replays the same move to (15, 17).
			stack.undo();
			assertEquals(new Point(10, 10), shape.getLocation());
			stack.redo();
			assertEquals(new Point(15, 17), shape.getLocation());
		} finally {
			shell.dispose();
		}
	}

	/** Shows the document in a new viewer and returns its first page's part. */
	private static Anchorable showPage(final Shell shell, final ChildListModel page) {
		final ScrollingGraphicalViewer viewer = new ScrollingGraphicalViewer();
		viewer.createControl(shell);
		viewer.getControl().setSize(800, 600);
		viewer.setRootEditPart(new ScalableFreeformRootEditPart());
		viewer.setEditPartFactory(new DiagramEditPartFactory());
		// Each call wraps the page in a new document at index 0, so the returned part is the part
		// for this page. The viewer is not returned; callers reach it again through the part's
		// getViewer.
		final ColorGroup document = new ColorGroup();
		document.insertPage(page, 0);
		viewer.setContents(document);
		((FigureCanvas) viewer.getControl()).getLightweightSystem().getUpdateManager().performValidation();
		return (Anchorable) viewer.getContents().getChildren().get(0);
	}

	@Test
	void fretboardWithMarkersAndCapoAndTextAreShownAsPartsAndTheFretboardDeleted() {
		final Shell shell = new Shell(Display.getDefault());
		try {
			// This sets shared state on AppStateHolder.current() before the fretboard is created,
			// and nothing here sets it back, so it outlasts the test within the same run.
			AppStateHolder.current().setDefaultTemplate(() -> new FretboardModel(Tuning.STANDARD));
			final ContainerModel2 fretboard = (ContainerModel2) new ShapeCreationFactory2(Orientation.HORIZONTAL).getNewObject();
			fretboard.setLocation(new Point(20, 20));
			// Two dots are placed, on strings 1 and 2, each with the same second argument 3 and
			// the CIRCLE spec, and they become the fretboard's first two elements.
			for (int string = 1; string <= 2; string++) {
				final Anchor dot = new Anchor(ArrowSpec.CIRCLE);
				dot.setPoint(new ConnectionModel2(string, 3));
				fretboard.addElement(dot);
			}
			// The capo is added after the dots, so its part is expected at index 2.
			final BoxModel capo = new BoxModel(CapoType.SOLID);
			capo.setBounds(new CapoPropertySource(2));
			fretboard.addElement(capo);
			// The text is a child of the page, beside the fretboard, not an element inside it.
			final Branch text = new Branch("");
			text.setLocation(new Point(20, 300));
			text.setSize(new Dimension(100, 30));
			final ChildListModel page = new ChildListModel();
			page.addChild(fretboard);
			page.addChild(text);

			final Anchorable pagePart = showPage(shell, page);
			// The page part's children follow the page's model order: the fretboard first, then
			// the text.
			assertEquals(2, pagePart.getChildren().size());
			final EditPart fretboardPart = (EditPart) pagePart.getChildren().get(0);
			assertTrue(fretboardPart instanceof HostEditPart);
			assertTrue(pagePart.getChildren().get(1) instanceof TextBoxPart);
			final List<?> parts = fretboardPart.getChildren();
			// The fretboard part's children follow its element order: two ConnectionPart parts for
			// the dots, then a DiagramNodeEditPart whose model is the very same capo object.
			assertEquals(3, parts.size());
			assertTrue(parts.get(0) instanceof ConnectionPart);
			assertTrue(parts.get(1) instanceof ConnectionPart);
			assertTrue(parts.get(2) instanceof DiagramNodeEditPart);
			assertEquals(capo, ((EditPart) parts.get(2)).getModel());

			final CommandStack stack = new CommandStack();
			// A delete GroupRequest sent to the fretboard part yields a command that removes the
			// fretboard from the page and leaves only the text.
			stack.execute(fretboardPart.getCommand(new GroupRequest(RequestConstants.REQ_DELETE)));
			assertEquals(List.of(text), page.getChildren());
			stack.undo();
			// After undo only membership is checked, so the fretboard's restored index is not
			// asserted.
			assertTrue(page.getChildren().contains(fretboard));
			stack.redo();
			assertEquals(List.of(text), page.getChildren());
		} finally {
			shell.dispose();
		}
	}

	@Test
	void shapeWithATextBoxIsNotMovedOntoAnotherPageAsMarkersAre() {
		final Shell shell = new Shell(Display.getDefault());
		try {
			final ShapeModel shape = new ShapeModel();
			shape.setShapeType(ShapeType.RECTANGLE);
			shape.setLocation(new Point(10, 10));
			shape.setSize(new Dimension(40, 20));
			final Branch text = new Branch("");
			text.setLocation(new Point(20, 100));
			text.setSize(new Dimension(100, 30));
			final ChildListModel page = new ChildListModel();
			page.addChild(shape);
			page.addChild(text);
			final Anchorable pagePart = showPage(shell, page);
			// A second page is inserted into the shown document at index 1, and the page's parent
			// part is then expected to have a part for it at that index.
			final ChildListModel other = new ChildListModel();
			((ColorGroup) pagePart.getParent().getModel()).insertPage(other, 1);
			final Anchorable otherPart = (Anchorable) pagePart.getParent().getChildren().get(1);

			// REQ_ADD is the GEF request for moving parts into a new parent. It carries both of
			// the first page's parts, the rectangle and the text, with a delta of 900 downward.
			final ChangeBoundsRequest add = new ChangeBoundsRequest(RequestConstants.REQ_ADD);
			add.setEditParts(pagePart.getChildren());
			add.setMoveDelta(new Point(0, 900));
			// Because a text box is among the parts, the other page is expected to return a
			// command that cannot execute.
			assertFalse(otherPart.getCommand(add).canExecute());
		} finally {
			shell.dispose();
		}
	}

	@Test
	void shapeCreatedAndResizedThroughThePageLayout() {
		final Shell shell = new Shell(Display.getDefault());
		try {
			final ChildListModel page = new ChildListModel();
			// The page starts empty, so the created shape's part is the page part's only child, at
			// index 0 below.
			final Anchorable pagePart = showPage(shell, page);

			// The request gives a location but no size, so the test copies whatever size the shape
			// gets instead of assuming a number.
			final CreateRequest create = new CreateRequest(RequestConstants.REQ_CREATE);
			create.setFactory(new ShapeCreationFactory(ShapeType.RECTANGLE));
			create.setLocation(new Point(30, 40));
			final CommandStack stack = new CommandStack();
			stack.execute(pagePart.getCommand(create));
			// CreateRequest caches the object its factory made, so this is the same instance the
			// executed command added to the page.
			final ShapeModel shape = (ShapeModel) create.getNewObject();
			assertTrue(page.getChildren().contains(shape));
			stack.undo();
			assertFalse(page.getChildren().contains(shape));
			stack.redo();
			assertTrue(page.getChildren().contains(shape));

			((FigureCanvas) pagePart.getViewer().getControl()).getLightweightSystem().getUpdateManager().performValidation();
			// The size is copied before the resize, so the expectations are the old size plus the
			// delta; for example, 40 by 20 expanded by (10, 5) gives 50 by 25.
			final Dimension size = shape.getSize().getCopy();
			// Unlike the move in the first test, this resize is sent to the page part, the
			// container, with the shape's part listed in the request.
			final ChangeBoundsRequest resize = new ChangeBoundsRequest(RequestConstants.REQ_RESIZE_CHILDREN);
			resize.setEditParts((EditPart) pagePart.getChildren().get(0));
			resize.setSizeDelta(new Dimension(10, 5));
			stack.execute(pagePart.getCommand(resize));
			assertEquals(size.getExpanded(10, 5), shape.getSize());
			stack.undo();
			assertEquals(size, shape.getSize());
			stack.redo();
			assertEquals(size.getExpanded(10, 5), shape.getSize());
		} finally {
			shell.dispose();
		}
	}
}

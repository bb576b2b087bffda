/*
 * Drives a whole editor through an EditorHarness and checks both the model and the figures. It
 * picks palette entries by label, clicks and drags at points given as offsets inside a part
 * through EditorHarness.at, and runs actions fetched by id. Some tests undo straight on the
 * harness's command stack, while others use the editor's UNDO and REDO actions, so the action
 * wiring is covered as well. Each test opens the harness in try-with-resources, so it is closed
 * even when an assertion fails.
 */
package app.editor.grid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import org.eclipse.draw2d.ImageFigure;
import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.draw2d.SWTGraphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.SnapToGrid;
import org.eclipse.gef.editparts.ZoomManager;
import org.eclipse.gef.ui.actions.GEFActionConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.actions.ActionFactory;
import org.junit.jupiter.api.Test;

import app.core.model.BoxModel;
import app.core.model.Branch;
import app.core.model.ShapeModel;
import app.editor.connection.Anchorable;
import app.editor.connection.ImageElementPart;
import app.editor.model.Anchor;
import app.editor.model.ChildListModel;
import app.editor.model.ContainerModel2;
import app.editor.model.LineModel;
import app.plugin.model.ImageElement;
import app.model.ArrowSpec;

/** The editor's jobs, through its palette, viewer, actions and command stack (needs a display: run under xvfb-run). */
class EditorJobsTest {

	@Test
	void paletteAddsFretboardMarkerAndCapoEachUndone() throws Exception {
		try (EditorHarness harness = new EditorHarness()) {
			Anchorable page = harness.page(0);
			List<?> children = ((ChildListModel) page.getModel()).getChildren();
			// Picking the fretboard entry and clicking once at (40, 40) on the page creates one
			// fretboard as the page's only child.
			harness.pick("Horizontal fretboard");
			harness.click(EditorHarness.at(page, 40, 40), 0);
			assertEquals(1, children.size());
			ContainerModel2 fretboard = (ContainerModel2) children.get(0);

			GraphicalEditPart fretboardPart = (GraphicalEditPart) page.getChildren().get(0);
			// The fretboard figure's size, read after it is created, places the next clicks: the
			// dot at the centre and the capo a third of the way across at mid-height. For example,
			// a 300 by 120 figure gives (150, 60) for the dot and (100, 60) for the capo.
			Dimension size = fretboardPart.getFigure().getSize();
			harness.pick("Solid dot");
			harness.click(EditorHarness.at(fretboardPart, size.width / 2, size.height / 2), 0);
			harness.pick("Solid capo");
			harness.click(EditorHarness.at(fretboardPart, size.width / 3, size.height / 2), 0);
			// The dot and the capo go into the fretboard's own element list, not the page's
			// children.
			List<?> elements = fretboard.getElements();
			assertEquals(2, elements.size());
			assertEquals(ArrowSpec.CIRCLE, ((Anchor) elements.get(0)).getType());
			assertTrue(elements.get(1) instanceof BoxModel);

			// The three undos go back in reverse order, taking away the capo, then the dot, then
			// the fretboard itself, one command for each click.
			harness.stack().undo();
			harness.stack().undo();
			assertTrue(fretboard.getElements().isEmpty());
			harness.stack().undo();
			assertTrue(children.isEmpty());
		}
	}

	@Test
	void shapeIsDrawnMovedAndResizedThroughTheEditor() throws Exception {
		try (EditorHarness harness = new EditorHarness()) {
			Anchorable page = harness.page(0);
			List<?> children = ((ChildListModel) page.getModel()).getChildren();
			harness.pick("Rectangle");
			Point from = EditorHarness.at(page, 40, 40);
			harness.drag(from, from.getTranslated(100, 50));
			ShapeModel shape = (ShapeModel) children.get(0);
			assertEquals(new Dimension(101, 51), shape.getSize());
			// The location is copied so that the expected value is fixed before the move.
			Point location = shape.getLocation().getCopy();

			GraphicalEditPart part = (GraphicalEditPart) page.getChildren().get(0);
			// With no palette entry picked, a drag that starts inside the shape at (50, 25) is
			// expected to move it by (30, 20) rather than draw a new shape.
			harness.pick(null);
			Point inside = EditorHarness.at(part, 50, 25);
			harness.drag(inside, inside.getTranslated(30, 20));
			assertEquals(location.getTranslated(30, 20), shape.getLocation());

			// Offset (100, 50) is the bottom-right pixel of the 101 by 51 shape, where the drag
			// resizes instead of moving it: 101 + 20 = 121 and 51 + 10 = 61.
			Point corner = EditorHarness.at(part, 100, 50);
			harness.drag(corner, corner.getTranslated(20, 10));
			assertEquals(new Dimension(121, 61), shape.getSize());

		}
	}

	@Test
	void imageAndLineClickedOntoThePageGetAVisibleSize() throws Exception {
		try (EditorHarness harness = new EditorHarness()) {
			Anchorable page = harness.page(0);
			List<?> children = ((ChildListModel) page.getModel()).getChildren();
			harness.pick("Image");
			harness.click(EditorHarness.at(page, 40, 40), 0);
			// A single click carries no drag size, so the image is expected to get 150 by 100, and
			// the line an end point 150 to the right of and 100 below its start.
			assertEquals(new Dimension(150, 100), ((ImageElement) children.get(0)).getSize());
			harness.pick("Line");
			harness.click(EditorHarness.at(page, 40, 300), 0);
			LineModel line = (LineModel) children.get(1);
			assertEquals(line.getStartPoint().getTranslated(150, 100), line.getEndPoint());
		}
	}

	@Test
	void textIsAddedThenDeletedUndoneAndRedone() throws Exception {
		try (EditorHarness harness = new EditorHarness()) {
			Anchorable page = harness.page(0);
			List<?> children = ((ChildListModel) page.getModel()).getChildren();
			harness.pick("Text");
			harness.click(EditorHarness.at(page, 60, 60), 0);
			Branch text = (Branch) children.get(0);

			harness.pick(null);
			// With no palette entry picked, clicking at (5, 5) inside the text's part selects it,
			// and the delete action acts on that selection.
			harness.click(EditorHarness.at((GraphicalEditPart) page.getChildren().get(0), 5, 5), 0);
			harness.action(ActionFactory.DELETE.getId()).run();
			assertTrue(children.isEmpty());
			harness.action(ActionFactory.UNDO.getId()).run();
			assertEquals(List.of(text), children);
			harness.action(ActionFactory.REDO.getId()).run();
			assertTrue(children.isEmpty());
		}
	}

	/** The open request sets the picture and its size; undo gives back the placeholder's size, redo the picture's. */
	@Test
	void openRequestSetsTheImageFromAPathAndUndoRestoresTheOldOne() throws Exception {
		try (EditorHarness harness = new EditorHarness()) {
			harness.pick("Image");
			harness.click(EditorHarness.at(harness.page(0), 40, 40), 0);
			GraphicalEditPart part = (GraphicalEditPart) harness.page(0).getChildren().get(0);
			ImageElement image = (ImageElement) part.getModel();
			// openPicture loads a 30 by 20 picture, and the element takes the picture's size in
			// place of the 150 by 100 from the click.
			String path = openPicture(part);
			assertEquals(path, image.getImageHandle().getPath());
			assertEquals(new Dimension(30, 20), image.getSize());
			assertNotNull(((ImageFigure) part.getFigure().getChildren().get(0)).getImage());
			// After undo the handle is null, and the model and the figure (once flushed) are back
			// at the placeholder's 150 by 100. Redo brings back both the path and the picture's 30
			// by 20.
			harness.action(ActionFactory.UNDO.getId()).run();
			harness.flush();
			assertNull(image.getImageHandle());
			assertEquals(new Dimension(150, 100), image.getSize());
			assertEquals(new Dimension(150, 100), part.getFigure().getSize());
			harness.action(ActionFactory.REDO.getId()).run();
			harness.flush();
			assertEquals(path, image.getImageHandle().getPath());
			assertEquals(new Dimension(30, 20), part.getFigure().getSize());
		}
	}

	/** Sets a 30x20 picture on the image element through an open request with a path, as a double-click does. */
	private static String openPicture(GraphicalEditPart part) throws Exception {
		// The temporary file's path string is what the image handle's path is later compared
		// against.
		String path = Files.createTempFile("image", ".png").toString();
		ImageLoader png = new ImageLoader();
		// One 30 by 20 image with 24 bits per pixel and a direct palette; its pixels are left at
		// their defaults.
		png.data = new ImageData[] { new ImageData(30, 20, 24, new PaletteData(0xff0000, 0xff00, 0xff)) };
		png.save(path, SWT.IMAGE_PNG);
		Request open = new Request(RequestConstants.REQ_OPEN);
		// The path goes into the request's extended data under ImageElementPart.PATH, the key the
		// part is expected to read.
		open.getExtendedData().put(ImageElementPart.PATH, path);
		// The assertions run right after this returns, so the open handling is expected to finish
		// within performRequest.
		part.performRequest(open);
		return path;
	}

	@Test
	void zoomAndGridActionsChangeTheViewer() throws Exception {
		try (EditorHarness harness = new EditorHarness()) {
			ZoomManager zoom = harness.editor.getFretboardViewer().getZoomManager();
			// One ZOOM_IN from the viewer's starting zoom is expected to land on 1.25.
			harness.action(GEFActionConstants.ZOOM_IN).run();
			assertEquals(1.25, zoom.getZoom());
			// The property may be unset. Boolean.valueOf(true).equals(null) is false, so an unset
			// property counts as hidden.
			Object visible = harness.editor.getGraphicalViewer().getProperty(SnapToGrid.PROPERTY_GRID_VISIBLE);
			harness.action(GEFActionConstants.TOGGLE_GRID_VISIBILITY).run();
			// assertFalse(before == after) requires the toggle to flip the flag; for example, an
			// unset property (false) must become TRUE.
			assertFalse(Boolean.valueOf(true).equals(visible)
					== Boolean.TRUE.equals(harness.editor.getGraphicalViewer().getProperty(SnapToGrid.PROPERTY_GRID_VISIBLE)));
		}
	}

	@Test
	void gridIsPaintedWhileZoomed() throws Exception {
		try (EditorHarness harness = new EditorHarness()) {
			harness.action(GEFActionConstants.ZOOM_IN).run();
			harness.editor.getGraphicalViewer().setProperty(SnapToGrid.PROPERTY_GRID_VISIBLE, true);
			// Nothing is asserted here: the test passes if painting the root figure while zoomed,
			// with the grid shown, throws nothing. The 300 by 300 image is only a scratch surface.
			Image image = new Image(Display.getDefault(), 300, 300);
			GC gc = new GC(image);
			try {
				((FigureCanvas) harness.editor.getGraphicalViewer().getControl()).getLightweightSystem().getRootFigure()
						.paint(new SWTGraphics(gc));
			} finally {
				gc.dispose();
				image.dispose();
			}
		}
	}

	@Test
	void shiftPressedOnTheViewerReachesTheEditor() throws Exception {
		try (EditorHarness harness = new EditorHarness()) {
			Event event = new Event();
			event.widget = harness.editor.getGraphicalViewer().getControl();
			event.keyCode = SWT.SHIFT;
			// The key event goes straight to the edit domain's keyDown, with the viewer's control
			// as its widget, instead of through the widget's own event dispatch.
			FretboardDiagramEditor.accessEditDomain(harness.editor).keyDown(new KeyEvent(event),
					harness.editor.getGraphicalViewer());
			assertTrue(FretboardDiagramEditor.isShiftPressed(harness.editor));
		}
	}
}

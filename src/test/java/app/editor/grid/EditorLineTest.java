/*
 * Draws a line with the palette's line tool while the viewer is zoomed, and checks that
 * hit-testing finds it at its midpoint. It also checks that a move scales the screen delta back to
 * model units and that undo restores every point. midpoint turns the line's model points into
 * viewer coordinates through EditorHarness.at, adding the page's shadow width.
 */
package app.editor.grid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.editparts.ZoomManager;
import org.junit.jupiter.api.Test;

import app.chart.label.ShadowFigure;
import app.editor.connection.Anchorable;
import app.editor.model.ModelBendpoint;
import app.model.Bendpoint3;

/** A line drawn with the palette's line tool, through the editor (run under xvfb-run). */
class EditorLineTest {

	@Test
	void lineIsFoundAtItsMidpointBeforeAndAfterAZoomChange() throws Exception {
		try (EditorHarness harness = new EditorHarness()) {
			Anchorable page = harness.page(0);
			ZoomManager zoom = (ZoomManager) harness.editor.getAdapter(ZoomManager.class);
			// The zoom is set before the line is drawn, so the drag's screen points are turned
			// into model points at 0.75.
			zoom.setZoom(0.75);
			harness.flush();
			harness.pick("Line");
			harness.drag(EditorHarness.at(page, 80, 80), EditorHarness.at(page, 280, 180));
			EditPart line = (EditPart) page.getChildren().get(0);
			assertSame(line, harness.editor.getGraphicalViewer().findObjectAt(midpoint(page, line)));

			// Going back to zoom 1 must still find the same part at the line's recomputed
			// midpoint.
			zoom.setZoom(1);
			harness.flush();
			assertSame(line, harness.editor.getGraphicalViewer().findObjectAt(midpoint(page, line)));
		}
	}

	@Test
	void lineDraggedAtHalfZoomMovesItsPointsByTheDeltaAndUndoRestoresThem() throws Exception {
		try (EditorHarness harness = new EditorHarness()) {
			Anchorable page = harness.page(0);
			((ZoomManager) harness.editor.getAdapter(ZoomManager.class)).setZoom(0.5);
			harness.flush();
			harness.pick("Line");
			harness.drag(EditorHarness.at(page, 80, 80), EditorHarness.at(page, 280, 180));
			Bendpoint3 line = (Bendpoint3) ((EditPart) page.getChildren().get(0)).getModel();
			Point start = line.getStartPoint();
			Point end = line.getEndPoint();
			// The bendpoint sits halfway between the end points, since (start + end) * 0.5 is
			// their midpoint.
			Point bend = start.getTranslated(end).scale(0.5);
			line.insertBendpoint(0, new ModelBendpoint(bend.x, bend.y));

			harness.pick(null);
			Point grab = midpoint(page, (EditPart) page.getChildren().get(0));
			// At zoom 0.5, a screen drag of 50 by 25 is expected to move every model point by 100
			// by 50.
			harness.drag(grab, grab.getTranslated(50, 25));
			assertEquals(start.getTranslated(100, 50), line.getStartPoint());
			assertEquals(bend.getTranslated(100, 50), line.getBendpoint(0).getLocation());
			assertEquals(end.getTranslated(100, 50), line.getEndPoint());
			EditPart moved = (EditPart) page.getChildren().get(0);
			assertSame(moved, harness.editor.getGraphicalViewer().findObjectAt(midpoint(page, moved)));

			harness.stack().undo();
			harness.flush();
			assertEquals(start, line.getStartPoint());
			assertEquals(bend, line.getBendpoint(0).getLocation());
			assertEquals(end, line.getEndPoint());
			// After undo, the first grab point lies on the line again, so hit-testing there finds
			// the page's line part.
			assertSame(page.getChildren().get(0), harness.editor.getGraphicalViewer().findObjectAt(grab));
		}
	}

	/** The viewer's point at the middle of the line's model points (page coordinates, inside the page's shadow). */
	private static Point midpoint(Anchorable page, EditPart line) {
		Bendpoint3 model = (Bendpoint3) line.getModel();
		// The midpoint is taken from the start and end points only, so any bendpoint is ignored
		// here.
		Point mid = model.getStartPoint().getTranslated(model.getEndPoint()).scale(0.5);
		// The shadow width is added to both coordinates because the line's model points are
		// measured inside the page's shadow.
		return EditorHarness.at(page, ShadowFigure.SHADOW_WIDTH + mid.x, ShadowFigure.SHADOW_WIDTH + mid.y);
	}
}

/*
 * Exercises the editor's context-menu handlers and GEF actions against a live EditorHarness. Each
 * test draws shapes or fretboards by dragging palette tools, runs a handler or action on a chosen
 * selection, then checks the page's child list, the viewer's selection or model properties. It
 * often also checks that one undo reverts the last step. Each test opens its own harness in
 * try-with-resources, so the shell is disposed even when an assertion fails.
 */
package app.editor.grid;

import static app.editor.model.Markers.marker;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.IHandler;
import org.eclipse.core.expressions.EvaluationContext;
import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.ui.actions.AlignmentAction;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.ISources;
import org.eclipse.ui.actions.ActionFactory;
import org.junit.jupiter.api.Test;

import app.core.model.BoxModel;
import app.core.model.ShapeModel;
import app.editor.actions.ArrangeSelectionHandler;
import app.editor.actions.ChildPartsFilterHandler;
import app.editor.actions.DeleteHandler;
import app.editor.actions.GroupByParentHandler;
import app.editor.actions.KeepNonMatchingHandler;
import app.editor.actions.MoveDownHandler;
import app.editor.actions.MoveUpHandler;
import app.editor.actions.RenameLabelsHandler;
import app.editor.actions.RenameNodesHandler;
import app.editor.actions.ResetHandler;
import app.editor.actions.ResetSizeHandler;
import app.editor.actions.ScrollPageDown;
import app.editor.actions.ScrollPageUp;
import app.editor.connection.Anchorable;
import app.editor.model.Anchor;
import app.editor.model.ChildListModel;
import app.editor.model.ContainerModel2;
import app.layout.Orientation;

/**
 * The context-menu handlers, as plugin.xml registers them, run on the editor's selection (needs a display: run
 * under xvfb-run).
 */
class EditorHandlersTest {

	/**
	 * Sets the selection on the viewer and also in the evaluation context, under the active-editor
	 * and current-selection names, so a handler reading either source sees the same parts. The
	 * event has no command or trigger. flush afterwards dispatches pending events and validates
	 * figures before the test asserts.
	 */
	private static void run(EditorHarness harness, IHandler handler, Object... selected) throws Exception {
		StructuredSelection selection = new StructuredSelection(selected);
		harness.editor.getGraphicalViewer().setSelection(selection);
		EvaluationContext context = new EvaluationContext(null, Collections.emptyList());
		context.addVariable(ISources.ACTIVE_EDITOR_NAME, harness.editor);
		context.addVariable(ISources.ACTIVE_CURRENT_SELECTION_NAME, selection);
		handler.execute(new ExecutionEvent(null, Collections.emptyMap(), null, context));
		harness.flush();
	}

	private static EditPart part(EditorHarness harness, Object model) {
		// The registry is keyed by model object; get gives null when no part has been made for the
		// model yet, which is why tests flush after adding markers.
		return (EditPart) harness.editor.getGraphicalViewer().getEditPartRegistry().get(model);
	}

	private static List<Object> selectedModels(EditorHarness harness) {
		// Keeps the viewer's selection order, in which GEF puts the primary selection last.
		return ((List<?>) harness.editor.getGraphicalViewer().getSelectedEditParts()).stream()
				.map(part -> ((EditPart) part).getModel()).collect(Collectors.toList());
	}

	/**
	 * Drags a 40 by 30 box from the offset on the first page with the named tool: for (20, 20) the
	 * drag runs to (60, 50). It returns the page's last child, relying on the new element being
	 * appended.
	 */
	private static Object draw(EditorHarness harness, String tool, int x, int y) {
		Anchorable page = harness.page(0);
		harness.pick(tool);
		harness.drag(EditorHarness.at(page, x, y), EditorHarness.at(page, x + 40, y + 30));
		List<?> children = ((ChildListModel) page.getModel()).getChildren();
		return children.get(children.size() - 1);
	}

	@Test
	void stackingOrderHandlersMoveTheSelectedElement() throws Exception {
		try (EditorHarness harness = new EditorHarness()) {
			Object a = draw(harness, "Rectangle", 20, 20);
			Object b = draw(harness, "Ellipse", 80, 20);
			Object c = draw(harness, "Rectangle", 140, 20);
			List<?> children = ((ChildListModel) harness.page(0).getModel()).getChildren();

			// The expected orders show each handler's effect on the stacking list. DeleteHandler
			// moves a to the end and ResetHandler moves it back to the start. MoveDownHandler
			// moves it one place later and MoveUpHandler one place earlier.
			run(harness, new DeleteHandler(), part(harness, a));
			assertEquals(List.of(b, c, a), children);
			run(harness, new ResetHandler(), part(harness, a));
			assertEquals(List.of(a, b, c), children);
			run(harness, new MoveDownHandler(), part(harness, a));
			assertEquals(List.of(b, a, c), children);
			run(harness, new MoveUpHandler(), part(harness, a));
			assertEquals(List.of(a, b, c), children);
			// A single undo reverts only the MoveUpHandler step, bringing back the order
			// MoveDownHandler left.
			harness.stack().undo();
			assertEquals(List.of(b, a, c), children);
		}
	}

	@Test
	void rotateHandlerTurnsTheSelectedFretboard() throws Exception {
		try (EditorHarness harness = new EditorHarness()) {
			ContainerModel2 fretboard = (ContainerModel2) draw(harness, "Horizontal fretboard", 20, 20);
			// ResetSizeHandler is expected to turn the horizontal fretboard vertical, and undo to
			// turn it back.
			run(harness, new ResetSizeHandler(), part(harness, fretboard));
			assertEquals(Orientation.VERTICAL, fretboard.getOrientation());
			harness.stack().undo();
			assertEquals(Orientation.HORIZONTAL, fretboard.getOrientation());
		}
	}

	@Test
	void selectionHelpersReplaceTheSelection() throws Exception {
		try (EditorHarness harness = new EditorHarness()) {
			ContainerModel2 upper = (ContainerModel2) draw(harness, "Horizontal fretboard", 20, 20);
			ContainerModel2 lower = (ContainerModel2) draw(harness, "Horizontal fretboard", 20, 400);
			// first and sameString share the number 2 while other has 3. The markers are added to
			// the model directly, so flush runs before their parts are looked up.
			Anchor first = marker(upper, 2, 3);
			Anchor sameString = marker(upper, 2, 5);
			Anchor other = marker(upper, 3, 5);
			harness.flush();

			// Each step replaces the selection. ArrangeSelectionHandler on lower selects both
			// fretboards, and ChildPartsFilterHandler on upper selects its three markers.
			// GroupByParentHandler on first keeps the markers sharing its 2, and
			// KeepNonMatchingHandler on sameString and first leaves only first.
			run(harness, new ArrangeSelectionHandler(), part(harness, lower));
			assertEquals(List.of(upper, lower), selectedModels(harness));
			run(harness, new ChildPartsFilterHandler(), part(harness, upper));
			assertEquals(List.of(first, sameString, other), selectedModels(harness));
			run(harness, new GroupByParentHandler(), part(harness, first));
			assertEquals(List.of(first, sameString), selectedModels(harness));
			run(harness, new KeepNonMatchingHandler(), part(harness, sameString), part(harness, first));
			assertEquals(List.of(first), selectedModels(harness));
		}
	}

	@Test
	void copyPasteAndCutThroughTheEditorsActions() throws Exception {
		try (EditorHarness harness = new EditorHarness()) {
			Object fretboard = draw(harness, "Horizontal fretboard", 20, 20);
			List<?> children = ((ChildListModel) harness.page(0).getModel()).getChildren();
			harness.editor.getGraphicalViewer().setSelection(new StructuredSelection(part(harness, fretboard)));
			// harness.action pushes the viewer selection into the actions before returning them,
			// so COPY and PASTE act on the fretboard just selected.
			harness.action(ActionFactory.COPY.getId()).run();
			harness.action(ActionFactory.PASTE.getId()).run();
			harness.flush();
			// The paste adds a second child, which must keep the original's orientation.
			assertEquals(2, children.size());
			ContainerModel2 pasted = (ContainerModel2) children.get(1);
			assertEquals(((ContainerModel2) fretboard).getOrientation(), pasted.getOrientation());

			harness.editor.getGraphicalViewer().setSelection(new StructuredSelection(part(harness, fretboard)));
			// Cutting the original leaves only the pasted copy; one undo brings the page back to
			// two children.
			harness.action(ActionFactory.CUT.getId()).run();
			assertEquals(List.of(pasted), children);
			harness.stack().undo();
			assertEquals(2, children.size());
		}
	}

	@Test
	void alignLeftMovesTheSelectedShapesToThePrimaryOnesEdge() throws Exception {
		try (EditorHarness harness = new EditorHarness()) {
			ShapeModel left = (ShapeModel) draw(harness, "Rectangle", 20, 20);
			ShapeModel right = (ShapeModel) draw(harness, "Rectangle", 200, 120);
			// GEF treats the last selected part as primary, so left gives the reference edge and
			// right moves onto its x.
			harness.editor.getGraphicalViewer().setSelection(new StructuredSelection(
					new Object[] { part(harness, right), part(harness, left) }));
			harness.action(AlignmentAction.ID_ALIGN_LEFT).run();
			harness.flush();
			assertEquals(left.getLocation().x, right.getLocation().x);
			harness.stack().undo();
			// Drawn at page offsets 200 and 20, the shapes start 180 apart, and undo must restore
			// that gap.
			assertEquals(left.getLocation().x + 180, right.getLocation().x);
		}
	}

	@Test
	void alignLeftMovesTheSelectedFretboardsToThePrimaryOnesEdge() throws Exception {
		try (EditorHarness harness = new EditorHarness()) {
			ContainerModel2 left = (ContainerModel2) draw(harness, "Horizontal fretboard", 20, 20);
			ContainerModel2 right = (ContainerModel2) draw(harness, "Horizontal fretboard", 200, 300);
			harness.editor.getGraphicalViewer().setSelection(new StructuredSelection(
					new Object[] { part(harness, right), part(harness, left) }));
			harness.action(AlignmentAction.ID_ALIGN_LEFT).run();
			harness.flush();
			assertEquals(left.getLocation().x, right.getLocation().x);
		}
	}

	@Test
	void markerIsCopiedFromOneFretboardAndPastedOntoAnother() throws Exception {
		try (EditorHarness harness = new EditorHarness()) {
			ContainerModel2 upper = (ContainerModel2) draw(harness, "Horizontal fretboard", 20, 20);
			ContainerModel2 lower = (ContainerModel2) draw(harness, "Horizontal fretboard", 20, 400);
			Anchor dot = marker(upper, 2, 3);
			harness.flush();
			// The marker is copied alone, then the lower fretboard is selected as the paste
			// target. The pasted marker's value must print the same as the source's, and undo must
			// leave lower empty again.
			harness.editor.getGraphicalViewer().setSelection(new StructuredSelection(part(harness, dot)));
			harness.action(ActionFactory.COPY.getId()).run();
			harness.editor.getGraphicalViewer().setSelection(new StructuredSelection(part(harness, lower)));
			harness.action(ActionFactory.PASTE.getId()).run();
			harness.flush();
			assertEquals(1, lower.getElements().size());
			assertEquals(dot.getValue().toString(), ((Anchor) lower.getElements().get(0)).getValue().toString());
			harness.stack().undo();
			assertEquals(0, lower.getElements().size());
		}
	}

	@Test
	void pasteFromTheContextMenuPutsTheCopyWhereTheMenuWasOpened() throws Exception {
		try (EditorHarness harness = new EditorHarness()) {
			ShapeModel shape = (ShapeModel) draw(harness, "Rectangle", 20, 20);
			List<?> children = ((ChildListModel) harness.page(0).getModel()).getChildren();
			harness.editor.getGraphicalViewer().setSelection(new StructuredSelection(part(harness, shape)));
			harness.action(ActionFactory.COPY.getId()).run();
			Control canvas = harness.editor.getGraphicalViewer().getControl();
			Event menu = new Event();
			// The menu point is page offset (260, 210), turned into display coordinates with
			// toDisplay as a real MenuDetect event would carry, so the paste that follows lands
			// there.
			Point at = EditorHarness.at(harness.page(0), 260, 210);
			org.eclipse.swt.graphics.Point onScreen = canvas.toDisplay(at.x, at.y);
			menu.x = onScreen.x;
			menu.y = onScreen.y;
			canvas.notifyListeners(SWT.MenuDetect, menu);
			harness.action(ActionFactory.PASTE.getId()).run();
			harness.flush();
			// model locations count from the page's client area, 20 pixels inside its figure (the drawn shape is at 0, 0)
			assertEquals(shape.getLocation().getTranslated(240, 190), ((ShapeModel) children.get(1)).getLocation());
		}
	}

	@Test
	void scrollActionsMoveTheCanvasDownAndBackUp() throws Exception {
		try (EditorHarness harness = new EditorHarness()) {
			FigureCanvas canvas = (FigureCanvas) harness.editor.getGraphicalViewer().getControl();
			// ScrollPageDown.NAME doubles as the action's registry id. Scrolling down must move
			// the view below the top, and scrolling up must return it to exactly 0.
			harness.action(ScrollPageDown.NAME).run();
			assertTrue(canvas.getViewport().getViewLocation().y > 0);
			harness.action(ScrollPageUp.NAME).run();
			assertEquals(0, canvas.getViewport().getViewLocation().y);
		}
	}

	/** Answers the next dialog the display opens: types the text into its field and presses its default button. */
	private static void answer(String typed) {
		Display display = Display.getCurrent();
		// Must be scheduled before the handler runs: the timer fires 200 ms later from whichever
		// event loop is running by then, such as the dialog's.
		display.timerExec(200, () -> {
			for (Shell shell : display.getShells()) {
				Text field = textIn(shell);
				// Takes the first shell that has both a default button and a Text somewhere inside
				// it.
				if (shell.getDefaultButton() != null && field != null) {
					field.setText(typed);
					// Firing Selection on the default button presses it as a user would; with a
					// null event argument SWT hands listeners a new empty Event.
					shell.getDefaultButton().notifyListeners(SWT.Selection, null);
					return;
				}
			}
			// When no such shell exists yet, it schedules itself again, polling every 200 ms until
			// one appears.
			answer(typed);
		});
	}

	/**
	 * Depth-first search of the widget tree, giving the first Text met in child order, or null
	 * when there is none.
	 */
	private static Text textIn(Composite composite) {
		for (Control child : composite.getChildren()) {
			Text found = child instanceof Text ? (Text) child : child instanceof Composite ? textIn((Composite) child) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	@Test
	void customMarkerAndCapoLabelsAreSetThroughTheLabelDialog() throws Exception {
		try (EditorHarness harness = new EditorHarness()) {
			ContainerModel2 fretboard = (ContainerModel2) draw(harness, "Horizontal fretboard", 20, 20);
			Anchor dot = marker(fretboard, 2, 3);
			GraphicalEditPart board = (GraphicalEditPart) part(harness, fretboard);
			harness.pick("Solid capo");
			// The capo is placed with a click a third of the way across the board, 20 pixels down;
			// being added after the marker, it sits at index 1.
			harness.click(EditorHarness.at(board, board.getFigure().getSize().width / 3, 20), 0);
			BoxModel capo = (BoxModel) fretboard.getElements().get(1);

			// Each answer is scheduled just before its handler so it fills that handler's dialog.
			// The two undos reverse both renames, leaving the marker with no custom label.
			answer("G7");
			run(harness, new RenameLabelsHandler(), part(harness, dot));
			assertEquals("G7", dot.getCustomLabel());
			answer("II");
			run(harness, new RenameNodesHandler(), part(harness, capo));
			assertEquals("II", capo.getCustomLabel());
			harness.stack().undo();
			harness.stack().undo();
			assertEquals(null, dot.getCustomLabel());
		}
	}
}

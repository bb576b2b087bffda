/*
 * Sets up a real GraphViewer on a shell with DiagramEditPartFactory and shows a ColorGroup
 * document with one page. It selects edit parts and copies them with CopyCommand, then pastes
 * through ElementPasteAction, PasteCommand, FretboardPasteAction and PasteCommand2. Commands run
 * on a CommandStack so undo and redo are checked as well. fretboardAt, dot and the tests add their
 * models before show, because show builds the edit parts from them and copy looks parts up in the
 * viewer's registry.
 */
package app.editor.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.chart.label.ShadowFigure;
import app.core.editor.commands.CopyCommand;
import app.core.model.BoxModel;
import app.core.model.CapoPropertySource;
import app.core.model.ConnectionModel2;
import app.core.model.ShapeModel;
import app.core.model.ShapeType;
import app.editor.connection.Anchorable;
import app.editor.connection.DiagramEditPartFactory;
import app.editor.grid.FretboardDiagramEditor;
import app.editor.grid.GraphViewer;
import app.editor.grid.ShapeCreationFactory2;
import app.editor.model.Anchor;
import app.editor.model.CapoType;
import app.editor.model.ChildListModel;
import app.editor.model.ColorGroup;
import app.editor.model.ConnectionModel;
import app.editor.model.ContainerModel2;
import app.layout.Orientation;
import app.model.ArrowSpec;
import app.model.ConnectionGraph;
import app.model.ModelElement;
import app.model.chart.AppStateHolder;
import app.model.chart.FretboardModel;
import app.studio.model.music.tuning.Tuning;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.editparts.ScalableFreeformRootEditPart;
import org.eclipse.gef.palette.PaletteRoot;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IWorkbenchPartSite;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Copies elements in a diagram viewer and pastes them through the editor's paste ways. Needs a display.
 */
class PasteCommandsTest {

	/** The editor with its diagram viewer, its site giving the viewer's selection. */
	static class ViewerEditor extends FretboardDiagramEditor {
		/**
		 * The editor is handed the test's viewer instead of creating its own.
		 */
		ViewerEditor(final GraphicalViewer viewer) {
			setGraphicalViewer(viewer);
		}

		@Override
		protected PaletteRoot getPaletteRoot() {
			return null;
		}

		@Override
		public IWorkbenchPartSite getSite() {
			return (IEditorSite) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { IEditorSite.class },
					(proxy, method, args) -> "getSelectionProvider".equals(method.getName()) ? getGraphicalViewer() : null);
		}
	}

	private final CommandStack stack = new CommandStack();

	private Shell shell;

	private Clipboard clipboard;

	private GraphViewer viewer;

	private ViewerEditor editor;

	private final ChildListModel page = new ChildListModel();

	@BeforeEach
	void openViewer() {
		shell = new Shell(Display.getDefault());
		clipboard = new Clipboard(shell.getDisplay());
		viewer = new GraphViewer(null);
		viewer.createControl(shell);
		// A sized control gives the figures bounds once they are validated.
		viewer.getControl().setSize(1000, 1200);
		viewer.setRootEditPart(new ScalableFreeformRootEditPart());
		viewer.setEditPartFactory(new DiagramEditPartFactory());
		editor = new ViewerEditor(viewer);
		// Relocations are static and would otherwise carry over from an earlier test.
		PasteCommand2.getRelocations().clear();
	}

	@AfterEach
	void closeViewer() {
		clipboard.dispose();
		shell.dispose();
	}

	/**
	 * The document is made here, so every model the test added to page gets its edit part when
	 * setContents runs.
	 */
	private void show() {
		final ColorGroup document = new ColorGroup();
		document.insertPage(page, 0);
		viewer.setContents(document);
		validate();
	}

	/**
	 * Runs layout at once rather than waiting for the display's deferred update, so figure bounds
	 * read afterwards are current.
	 */
	private void validate() {
		((FigureCanvas) viewer.getControl()).getLightweightSystem().getUpdateManager().performValidation();
	}

	/** A fretboard made by the palette's fretboard tool, put on the page. */
	private ContainerModel2 fretboardAt(final int x, final int y) {
		// Sets the shared default template, so the creation factory's new object is a fretboard
		// with standard tuning.
		AppStateHolder.current().setDefaultTemplate(() -> new FretboardModel(Tuning.STANDARD));
		final ContainerModel2 fretboard = (ContainerModel2) new ShapeCreationFactory2(Orientation.HORIZONTAL).getNewObject();
		fretboard.setLocation(new Point(x, y));
		page.addChild(fretboard);
		return fretboard;
	}

	private static Anchor dot(final ContainerModel2 fretboard, final int string, final int fret) {
		final Anchor dot = new Anchor(ArrowSpec.CIRCLE);
		dot.setPoint(new ConnectionModel2(string, fret));
		fretboard.addElement(dot);
		return dot;
	}

	/**
	 * Null for a model without an edit part, so show must have run first.
	 */
	private EditPart partOf(final Object model) {
		return (EditPart) viewer.getEditPartRegistry().get(model);
	}

	/** Selects and copies the parts of the models, then selects the paste target. */
	private void copy(final Object target, final ModelElement... models) {
		final List<EditPart> parts = new ArrayList<>();
		for (final ModelElement model : models)
			parts.add(partOf(model));
		viewer.setSelection(new org.eclipse.jface.viewers.StructuredSelection(parts));
		new CopyCommand(viewer.getSelectedEditParts()).execute();
		viewer.setSelection(new org.eclipse.jface.viewers.StructuredSelection(partOf(target)));
	}

	private Command elementPaste(final Point location) {
		return new ElementPasteAction(clipboard).createCommand(editor, location);
	}

	@Test
	void markersAndTheirConnectionArePastedIntoAnotherFretboard() {
		final ContainerModel2 source = fretboardAt(20, 20);
		final ContainerModel2 target = fretboardAt(20, 400);
		final Anchor low = dot(source, 1, 3);
		final Anchor high = dot(source, 5, 3);
		// A barre connection joins the two markers, so the paste must also copy it between the
		// copies.
		new ConnectionCreateCommand(new ConnectionModel(ConnectionGraph.BARRE), low, high).execute();
		show();
		copy(target, low, high);

		final Command paste = elementPaste(new Point(-1, -1));
		assertTrue(paste.canExecute());
		stack.execute(paste);
		// The copies are looked up by cell in the target; the original marker keeps its own
		// connection.
		final Anchor lowCopy = target.findAnchor(new ConnectionModel2(1, 3));
		final Anchor highCopy = target.findAnchor(new ConnectionModel2(5, 3));
		assertEquals(2, target.getChildren().size());
		assertEquals(1, lowCopy.getSourceConnections().size());
		assertEquals(highCopy, ((ConnectionModel) lowCopy.getSourceConnections().get(0)).getTarget());
		assertEquals(1, low.getSourceConnections().size());

		// Undo empties the target and removes the connection from the copy; the source keeps its
		// two markers.
		stack.undo();
		assertEquals(0, target.getChildren().size());
		assertEquals(0, lowCopy.getSourceConnections().size());
		assertEquals(2, source.getChildren().size());

		stack.redo();
		assertEquals(2, target.getChildren().size());
		assertEquals(1, target.findAnchor(new ConnectionModel2(1, 3)).getSourceConnections().size());
	}

	@Test
	void copiedPageElementsAreNotPastedAsMarkers() {
		final ContainerModel2 target = fretboardAt(20, 400);
		final ShapeModel shape = new ShapeModel();
		page.addChild(shape);
		show();
		copy(target, shape);

		// With a fretboard selected, a copied page shape is refused: canExecute is false.
		final PasteCommand paste = new PasteCommand(null);
		paste.setEditor(editor);
		paste.setPasteLocation(new Point(-1, -1));
		assertFalse(paste.canExecute());
	}

	/**
	 * Pasted where another marker stands, the dragged marker takes that cell and the others keep their offsets;
	 * one that falls below the nut is only shown until the feedback ends.
	 */
	@Test
	void locatedPasteMovesTheGroupAndShowsWhatFallsOffOnlyAsFeedback() {
		final ContainerModel2 source = fretboardAt(20, 20);
		final ContainerModel2 target = fretboardAt(20, 400);
		final Anchor below = dot(source, 2, 1);
		final BoxModel capo = new BoxModel(CapoType.SOLID);
		capo.setValue(new CapoPropertySource(4));
		source.addElement(capo);
		final Anchor dragged = dot(source, 2, 3);
		final Anchor there = dot(target, 4, 1);
		show();
		// The marker's bounds are converted to absolute viewer coordinates; their centre is the
		// paste point.
		final Rectangle cell = ((GraphicalEditPart) partOf(there)).getFigure().getBounds().getCopy();
		((GraphicalEditPart) partOf(there)).getFigure().translateToAbsolute(cell);
		copy(target, below, capo, dragged);

		// The dragged marker goes from string 2, fret 3 to string 4, fret 1, a shift of +2 strings
		// and -2 frets. The lower marker therefore moves to row -1 and becomes feedback, the capo
		// goes from 4 to 2, and cell (4, 1) holds both the old and the new marker.
		stack.execute(elementPaste(cell.getCenter()));
		assertEquals(2, countAt(target, 4, 1));
		assertEquals(new CapoPropertySource(2), target.findBox(new CapoPropertySource(2)).getValue());
		final Anchor feedback = (Anchor) target.getChildren().stream()
				.filter(c -> c instanceof Anchor && ((Anchor) c).isFeedback()).findFirst().get();
		assertEquals(-1, feedback.getValue().row);

		final boolean[] feedbackOver = new boolean[1];
		// The timer sets the flag after 2.5 seconds while the loop dispatches display events, so
		// timed work such as ending the feedback can run.
		shell.getDisplay().timerExec(2500, () -> feedbackOver[0] = true);
		while (!feedbackOver[0])
			if (!shell.getDisplay().readAndDispatch())
				shell.getDisplay().sleep();
		assertFalse(target.getChildren().contains(feedback));
		// Three elements remain: the marker that stood there, the pasted marker and the pasted
		// capo.
		assertEquals(3, target.getElements().size());
	}

	private static int countAt(final ContainerModel2 fretboard, final int string, final int fret) {
		// Counts anchors whose cell equals the given string and fret.
		return (int) fretboard.getAnchors().stream().filter(a -> a.getValue().equals(new ConnectionModel2(string, fret))).count();
	}

	@Test
	void pageElementIsPastedBesideItsOriginalAndEachPasteStepsFurther() {
		final ShapeModel shape = new ShapeModel();
		shape.setShapeType(ShapeType.RECTANGLE);
		shape.setLocation(new Point(100, 100));
		shape.setSize(new Dimension(40, 20));
		page.addChild(shape);
		show();
		// The shape is both copied and selected as the target.
		copy(shape, shape);
		final FretboardPasteAction pasteAction = new FretboardPasteAction(clipboard);

		final Command paste = pasteAction.createCommand(editor);
		assertTrue(paste.canExecute());
		stack.execute(paste);
		assertEquals(2, page.getChildren().size());
		final ShapeModel copy = (ShapeModel) page.getChildren().get(1);
		// With no location, the copy is offset by 12 on each axis, so 100 becomes 112; the redo
		// below puts it at 124, another 12 further.
		assertEquals(new Point(112, 112), copy.getLocation());
		assertEquals(shape.getShapeType(), copy.getShapeType());

		stack.undo();
		assertEquals(1, page.getChildren().size());
		stack.redo();
		assertEquals(new Point(124, 124), ((ShapeModel) page.getChildren().get(1)).getLocation());

		// Clearing the clipboard contents also empties PasteCommand2's relocations.
		pasteAction.clearContents();
		assertTrue(PasteCommand2.getRelocations().isEmpty());
	}

	@Test
	void pasteWithoutPlaceKeepsTheCopyOnItsOwnPage() {
		final ShapeModel shape = new ShapeModel();
		shape.setLocation(new Point(100, 100));
		shape.setSize(new Dimension(40, 20));
		final ChildListModel other = new ChildListModel();
		other.addChild(shape);
		show();
		((ColorGroup) viewer.getContents().getModel()).insertPage(other, 1);
		validate();
		copy(page, shape);

		stack.execute(new FretboardPasteAction(clipboard).createCommand(editor));
		assertEquals(2, other.getChildren().size());
		assertEquals(0, page.getChildren().size());
		stack.undo();
		assertEquals(1, other.getChildren().size());
	}

	@Test
	void pasteAtAPointPutsTheTopLeftCornerOfTheCopiesThere() {
		final ChildListModel other = new ChildListModel();
		// The copies' bounding box starts at (10, 20), so relative to its corner the shapes sit at
		// (0, 80) and (40, 0).
		final Point[] places = { new Point(10, 100), new Point(50, 20) };
		final List<ModelElement> shapes = new ArrayList<>();
		for (final Point place : places) {
			final ShapeModel shape = new ShapeModel();
			shape.setLocation(place);
			shape.setSize(new Dimension(40, 20));
			other.addChild(shape);
			shapes.add(shape);
		}
		show();
		((ColorGroup) viewer.getContents().getModel()).insertPage(other, 1);
		validate();
		copy(page, shapes.toArray(new ModelElement[0]));
		final Point point = new Point(200, 300);
		final ShadowFigure content = (ShadowFigure) ((Anchorable) partOf(page)).getContentFigure();
		final Point corner = point.getCopy();
		// The viewer point (200, 300), converted into the page content figure's coordinates with
		// its offset applied, gives where the top-left corner should land.
		content.translateToRelative(corner);
		content.applyOffset(corner);

		stack.execute(new PasteCommand2(editor, point, false, null));
		assertEquals(corner.getTranslated(0, 80), ((ShapeModel) page.getChildren().get(0)).getLocation());
		assertEquals(corner.getTranslated(40, 0), ((ShapeModel) page.getChildren().get(1)).getLocation());
	}
}

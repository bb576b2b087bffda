package app.editor.grid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.OpenOption;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.DefaultEditDomain;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.actions.ActionFactory;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.core.model.Branch;
import app.edit.command.CommandHub;
import app.editor.actions.FontGrowAction;
import app.editor.actions.FontShrinkAction;
import app.editor.chart.connection.FigureStyle;
import app.editor.connection.TextEditPart2;
import app.editor.model.ChildListModel;
import app.editor.model.ColorGroup;
import app.model.ElementBuilder;
import app.model.ModelFiles;
import app.model.Path2;

/**
 * Text jobs through the editor: a text added with the palette, typed into through the editor's command hub, styled,
 * aligned and resized through its key handler and actions, each undone (needs a display: run under xvfb-run).
 */
class EditorTextJobsTest {

	@TempDir
	Path folder;

	/** Adds a text with the palette's tool and double-clicks it, which starts editing it in place. */
	private static TextEditPart2 editNewText(EditorHarness harness) {
		harness.pick("Text");
		harness.click(EditorHarness.at(harness.page(0), 60, 60), 0);
		// the editor's own selection tool, which shares its command hub (the palette's asks the active window for it)
		DefaultEditDomain domain = FretboardDiagramEditor.accessEditDomain(harness.editor);
		domain.setActiveTool(domain.getDefaultTool());
		EditPart part = (EditPart) harness.page(0).getChildren().get(harness.page(0).getChildren().size() - 1);
		harness.doubleClick(EditorHarness.at((GraphicalEditPart) part, 3, 17));
		while (!(part instanceof TextEditPart2))
			part = (EditPart) part.getChildren().get(0);
		return (TextEditPart2) part;
	}

	/** Types the characters on the diagram viewer, as its control hands the keys on. */
	private static void type(EditorHarness harness, String text) {
		for (char typed : text.toCharArray()) {
			Event event = new Event();
			event.widget = harness.editor.getGraphicalViewer().getControl();
			event.character = typed;
			FretboardDiagramEditor.accessEditDomain(harness.editor).keyDown(new KeyEvent(event),
					harness.editor.getGraphicalViewer());
		}
	}

	private static FigureStyle style(TextEditPart2 run) {
		return ((Path2) run.getModel()).getElement().getStyle();
	}

	/** Presses the key with the modifiers on the diagram viewer, as its control hands the key on. */
	private static boolean press(EditorHarness harness, char key, int modifiers) {
		Event event = new Event();
		event.widget = harness.editor.getGraphicalViewer().getControl();
		event.keyCode = key;
		event.character = (char) (key & 0x1f);
		event.stateMask = modifiers;
		return harness.editor.getGraphicalViewer().getKeyHandler().keyPressed(new KeyEvent(event));
	}

	@Test
	void typedTextGoesIntoTheNewTextAndIsUndone() throws Exception {
		try (EditorHarness harness = new EditorHarness()) {
			editNewText(harness);
			Branch text = (Branch) ((EditPart) harness.page(0).getChildren().get(0)).getModel();
			type(harness, "Am7");
			assertEquals("Am7", text.getContents().getText());
			harness.stack().undo();
			assertEquals("Am", text.getContents().getText());
		}
	}

	/** Selecting a fretboard ends the editing: a key typed then leaves the text, and copy acts on the fretboard. */
	@Test
	void selectingAFretboardEndsTheEditing() throws Exception {
		try (EditorHarness harness = new EditorHarness()) {
			harness.pick("Horizontal fretboard");
			harness.click(EditorHarness.at(harness.page(0), 300, 300), 0);
			GraphicalEditPart fretboard = (GraphicalEditPart) harness.page(0).getChildren().get(0);
			editNewText(harness);
			GraphicalEditPart box = (GraphicalEditPart) harness.page(0).getChildren().get(1);
			Branch text = (Branch) box.getModel();
			Canvas canvas = (Canvas) harness.editor.getGraphicalViewer().getControl();

			harness.click(EditorHarness.at(fretboard, 5, 5), 0);
			type(harness, "Q");
			assertEquals("", text.getContents().getText());
			assertFalse(canvas.getCaret().getVisible());
			assertEquals(List.of(fretboard), harness.editor.getGraphicalViewer().getSelectedEditParts());
			assertTrue(harness.action(ActionFactory.COPY.getId()).isEnabled());

			// editing it again shows the caret again
			harness.doubleClick(EditorHarness.at(box, 3, 17));
			assertTrue(canvas.getCaret().getVisible());
		}
	}

	/** A text placed by one click (the request holds no size) takes typed text after a double-click at its middle. */
	@Test
	void textPlacedByOneClickTakesTypedTextAfterADoubleClick() throws Exception {
		try (EditorHarness harness = new EditorHarness()) {
			harness.pick("Text");
			harness.click(EditorHarness.at(harness.page(0), 60, 60), 0);
			DefaultEditDomain domain = FretboardDiagramEditor.accessEditDomain(harness.editor);
			domain.setActiveTool(domain.getDefaultTool());
			GraphicalEditPart box = (GraphicalEditPart) harness.page(0).getChildren().get(0);
			Dimension size = box.getFigure().getSize();

			harness.doubleClick(EditorHarness.at(box, size.width / 2, size.height / 2));
			type(harness, "Am7");
			assertEquals("Am7", ((Branch) box.getModel()).getContents().getText());
		}
	}

	@Test
	void styleKeysToggleTheStyleOfTheEditedText() throws Exception {
		try (EditorHarness harness = new EditorHarness()) {
			TextEditPart2 run = editNewText(harness);

			assertTrue(press(harness, 'b', SWT.MOD1));
			assertTrue(style(run).isBold());
			assertTrue(press(harness, 'p', SWT.MOD1 | SWT.MOD2));
			assertTrue(style(run).isSuperscript());
			harness.stack().undo();
			assertFalse(style(run).isSuperscript());
			harness.stack().undo();
			assertFalse(style(run).isBold());
		}
	}

	@Test
	void bracketKeysAlignTheEditedText() throws Exception {
		try (EditorHarness harness = new EditorHarness()) {
			TextEditPart2 run = editNewText(harness);
			FigureStyle.Alignment before = style(run).getAlignment();

			press(harness, ']', SWT.MOD1);
			assertEquals(FigureStyle.Alignment.RIGHT, style(run).getAlignment());
			press(harness, '\\', SWT.MOD1);
			assertEquals(FigureStyle.Alignment.CENTER, style(run).getAlignment());
			harness.stack().undo();
			harness.stack().undo();
			assertEquals(before, style(run).getAlignment());
		}
	}

	@Test
	void fontActionsResizeTheEditedTextByOnePoint() throws Exception {
		try (EditorHarness harness = new EditorHarness()) {
			TextEditPart2 run = editNewText(harness);
			int size = style(run).getFontSize();

			harness.action(FontGrowAction.ID).run();
			assertEquals(size + 1, style(run).getFontSize());
			harness.action(FontShrinkAction.ID).run();
			harness.action(FontShrinkAction.ID).run();
			assertEquals(size - 1, style(run).getFontSize());
			harness.stack().undo();
			assertEquals(size, style(run).getFontSize());
		}
	}

	@Test
	void textOfAnOpenedFileIsDrawn() throws Exception {
		ColorGroup document = new UntitledEditorInput().getModel();
		Branch text = new Branch("Hello");
		text.setLocation(new Point(40, 40));
		((ElementBuilder) text.getChildren().get(0)).getStyle().setBold(true);
		((ChildListModel) document.getChildren().get(0)).addChild(text);
		Path file = folder.resolve("text.fretxml");
		ModelFiles.write(document, file,
				new OpenOption[] { StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING });

		try (EditorHarness harness = new EditorHarness(new DiagramFileInput(file))) {
			EditPart part = (EditPart) harness.page(0).getChildren().get(0);
			while (!(part instanceof TextEditPart2))
				part = (EditPart) part.getChildren().get(0);
			IFigure figure = ((TextEditPart2) part).getTextFigure();
			assertEquals("Hello", ((TextEditPart2) part).getTextFigure().getText());
			assertEquals(SWT.BOLD, figure.getFont().getFontData()[0].getStyle());
			// the part of the figure that its parents' client areas let be painted
			Rectangle shown = figure.getBounds().getCopy();
			for (; figure.getParent() != null; figure = figure.getParent()) {
				shown.intersect(figure.getParent().getClientArea());
				figure.getParent().translateToParent(shown);
			}
			assertFalse(shown.isEmpty());
		}
	}

	/** Deleting a text tells the command hub's listeners that any style may have changed, as other commands do. */
	@Test
	void deletingATextTellsTheHubOfAllStyles() throws Exception {
		try (EditorHarness harness = new EditorHarness()) {
			harness.pick("Text");
			harness.click(EditorHarness.at(harness.page(0), 60, 60), 0);
			harness.pick(null);
			harness.click(EditorHarness.at((GraphicalEditPart) harness.page(0).getChildren().get(0), 5, 5), 0);
			List<String> told = new ArrayList<>();
			((CommandHub) harness.editor.getAdapter(CommandHub.class)).addListener(told::add);
			harness.action(ActionFactory.DELETE.getId()).run();
			assertEquals(Arrays.asList((String) null), told);
		}
	}
}

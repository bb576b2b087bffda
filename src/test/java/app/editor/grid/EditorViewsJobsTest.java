/*
 * Drives a live editor through EditorHarness to check three features reached through the editor's
 * adapters: editing a fretboard's tuning in a dialog, the outline page with the palette page, and
 * printing the diagram to a file. The dialog tests queue their clicks with asyncExec before the
 * blocking call that opens the dialog. Each check then pumps events with flush before it reads the
 * model or the figures. The private find walks a widget tree depth first to reach the dialog's
 * controls.
 */
package app.editor.grid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.ui.views.palette.PalettePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.printing.Printer;
import org.eclipse.swt.printing.PrinterData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.part.IPageSite;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;
import org.junit.jupiter.api.Test;

import app.chart.label.LabelFigure;
import app.core.model.ConnectionModel2;
import app.editor.actions.EditTuningHandler;
import app.editor.connection.Anchorable;
import app.editor.connection.ConnectionPart;
import app.editor.figure.GraphicalViewerPrintJob;
import app.editor.model.Anchor;
import app.editor.model.ChildListModel;
import app.editor.model.ContainerModel2;
import app.model.ArrowSpec;
import app.plugin.EditorMessages;

/** Edit tuning, the outline and printing, through the editor's adapters and print job (run under xvfb-run). */
class EditorViewsJobsTest {

	/** Adds a fretboard to the first page with the palette's tool. */
	private static Anchorable addFretboard(EditorHarness harness) {
		// The return value is the page, not the new fretboard; the fretboard becomes the first
		// child of the page's model.
		Anchorable page = harness.page(0);
		harness.pick("Horizontal fretboard");
		// The click point is 40,40 relative to the page, and 0 is passed as the last argument.
		harness.click(EditorHarness.at(page, 40, 40), 0);
		return page;
	}

	/** Edits the tunings through the editor's adapter: the dialog's first string is set to a pitch, then a button pressed. */
	private static void editTuning(EditorHarness harness, int pitch, String button) {
		// The runnable is queued before editTuning is called, so it runs only once events are next
		// dispatched and can find the dialog that the call opens.
		Display.getDefault().asyncExec(() -> {
			// Every visible shell other than the editor's own is treated as the tuning dialog.
			for (Shell shell : Display.getDefault().getShells())
				if (shell != harness.shell && shell.isVisible()) {
					// The pitch is passed to the combo as its item index, not looked up among the
					// item texts.
					find(shell, Combo.class, null).select(pitch);
					// A synthetic Selection event runs the button's listeners as a click would.
					find(shell, Button.class, button).notifyListeners(SWT.Selection, new Event());
				}
		});
		((EditTuningHandler) harness.editor.getAdapter(EditTuningHandler.class)).editTuning();
		harness.flush();
	}

	@Test
	void editTuningRetunesAStringOfOneFretboardOnFinishAndNotOnCancel() throws Exception {
		try (EditorHarness harness = new EditorHarness()) {
			Anchorable page = addFretboard(harness);
			harness.pick("Horizontal fretboard");
			harness.click(EditorHarness.at(page, 40, 400), 0);
			// The two fretboards are read back in the order they were added, the first at 40,40
			// and the second at 40,400.
			ContainerModel2 first = (ContainerModel2) ((ChildListModel) page.getModel()).getChildren().get(0);
			ContainerModel2 second = (ContainerModel2) ((ChildListModel) page.getModel()).getChildren().get(1);
			Anchor marker = new Anchor(ArrowSpec.CIRCLE);
			marker.setPoint(new ConnectionModel2(5, 3));
			first.addElement(marker);
			// The registry maps the marker model to its ConnectionPart, and its label figure is
			// kept across the edit, so the next assertions show it is updated in place.
			LabelFigure figure = ((ConnectionPart) harness.editor.getGraphicalViewer().getEditPartRegistry().get(marker))
					.getLinkFigure();
			assertEquals("G", figure.getMarker().getText());

			// Finishing moves string 5 from pitch 40 to 38. That lowers it by two, which changes
			// the marker's label from G to F, while the second fretboard keeps 40.
			editTuning(harness, 38, EditorMessages.FretboardDiagramEditor_editTuningFinishText);
			assertEquals("F", figure.getMarker().getText());
			assertEquals(40, second.getTuning().getPitch(5, 0));
			// Cancelling after choosing 45 leaves the first fretboard at 38, the value set by the
			// earlier finish.
			editTuning(harness, 45, EditorMessages.FretboardDiagramEditor_editTuningCancelText);
			assertEquals(38, first.getTuning().getPitch(5, 0));
		}
	}

	@Test
	void outlineShowsSmallPagesAndUndoesAndThePalettePageSharesThePalette() throws Exception {
		try (EditorHarness harness = new EditorHarness()) {
			Anchorable page = addFretboard(harness);
			// A plain shell stands in for the outline view that would host the page.
			DiagramOutlinePage outline = (DiagramOutlinePage) harness.editor.getAdapter(IContentOutlinePage.class);
			Shell view = new Shell(Display.getDefault());
			view.setLayout(new FillLayout());
			// The page gets its site before createControl, in the same order the workbench uses.
			outline.init(harness.standIn(IPageSite.class));
			outline.createControl(view);
			view.open();
			harness.flush();

			// The first child under the outline's contents is the thumbnail of the first page, and
			// it holds the one fretboard.
			GraphicalEditPart thumbnail = (GraphicalEditPart) outline.getViewer().getContents().getChildren().get(0);
			assertEquals(page.getModel(), thumbnail.getModel());
			assertEquals(1, thumbnail.getChildren().size());
			// Both bounds are made absolute before they are compared. For example, a page 800
			// pixels wide must give a thumbnail 200 wide, give or take one.
			Rectangle small = thumbnail.getFigure().getBounds().getCopy();
			thumbnail.getFigure().translateToAbsolute(small);
			Rectangle large = page.getFigure().getBounds().getCopy();
			page.getFigure().translateToAbsolute(large);
			assertEquals(large.width / 4.0, small.width, 1);

			// The palette page builds its own viewer, but that viewer must show the same palette
			// root as the editor's.
			PaletteViewerPageAdapter palette = (PaletteViewerPageAdapter) harness.editor.getAdapter(PalettePage.class);
			palette.createControl(view);
			assertEquals(harness.editor.getPaletteViewer().getPaletteRoot(), palette.getPaletteViewer().getPaletteRoot());

			// Undo from the outline's registry removes the fretboard from the model and from the
			// thumbnail, so the outline follows model changes.
			outline.getActionRegistry().getAction(ActionFactory.UNDO.getId()).run();
			assertTrue(((ChildListModel) page.getModel()).getChildren().isEmpty());
			assertTrue(thumbnail.getChildren().isEmpty());
			outline.getActionRegistry().getAction(ActionFactory.REDO.getId()).run();
			assertEquals(1, thumbnail.getChildren().size());
			view.dispose();
			// This adapter lookup still gives the root edit part after the hosting shell is
			// disposed.
			assertSame(outline.getViewer().getRootEditPart(), outline.adaptTo(EditPart.class));
		}
	}

	@Test
	void printJobPrintsTheDiagramToAFile() throws Exception {
		try (EditorHarness harness = new EditorHarness()) {
			addFretboard(harness);
			Path file = Files.createTempFile("diagram", ".pdf");
			// The first installed printer is used, so the test needs at least one printer.
			PrinterData data = Printer.getPrinterList()[0];
			data.printToFile = true;
			data.fileName = file.toString();
			Printer printer = new Printer(data);
			try {
				new GraphicalViewerPrintJob(printer, harness.editor.getGraphicalViewer()).run("diagram");
			} finally {
				printer.dispose();
			}
			// Polls for up to five seconds until the file has content, pumping events between
			// checks, because the file may be written only after dispose.
			for (long end = System.currentTimeMillis() + 5000; Files.size(file) == 0 && System.currentTimeMillis() < end;)
				harness.flush();
			// ISO-8859-1 maps each byte to one char, so binary PDF content decodes without error.
			String pdf = new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1);
			assertTrue(pdf.startsWith("%PDF"));
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Control> T find(Composite parent, Class<T> type, String text) {
		for (Control child : parent.getChildren()) {
			if (type.isInstance(child) && (text == null || text.equals(((Button) child).getText())))
				return (T) child;
			if (child instanceof Composite) {
				T found = find((Composite) child, type, text);
				if (found != null)
					return found;
			}
		}
		return null;
	}
}

/*
 * Checks marker and capo fill colours by painting each figure onto a grey image and sampling its
 * centre pixel. Most tests build a fretboard and its elements through the harness's palette and
 * clicks, then compare the centre colour with black, red or the figure's own background. One test
 * checks only the painted note label's title, and one builds a LabelFigure directly without an
 * editor.
 */
package app.editor.grid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.SWTGraphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.Test;

import app.chart.label.LabelFigure;
import app.chart.ui.layout.ConnectionContext;
import app.core.model.BoxModel;
import app.editor.model.Anchor;
import app.editor.model.ConstraintModel;
import app.editor.model.ContainerModel2;
import app.model.ArrowSpec;

/** Solid and hollow markers and capos as the editor draws them (needs a display: run under xvfb-run). */
class EditorMarkerFillTest {

	/**
	 * The grey underlay means that a centre reading grey was left unpainted by the figure.
	 */
	private static final RGB GREY = new RGB(128, 128, 128);

	private static final RGB BLACK = new RGB(0, 0, 0);

	private static final RGB RED = new RGB(255, 0, 0);

	@Test
	void solidBodiesFillWithTheirColourHollowOnesWithTheBackground() throws Exception {
		try (EditorHarness harness = new EditorHarness()) {
			harness.pick("Horizontal fretboard");
			harness.click(EditorHarness.at(harness.page(0), 40, 40), 0);
			GraphicalEditPart fretboard = (GraphicalEditPart) harness.page(0).getChildren().get(0);
			Dimension size = fretboard.getFigure().getSize();
			harness.pick("Solid dot");
			harness.click(EditorHarness.at(fretboard, size.width / 2, size.height / 2), 0);
			harness.pick("Hollow dot");
			// The hollow dot is placed at 7/10 of the width, the solid dot at 1/2 and the capo at
			// 1/3, so the three clicks land on separate spots.
			harness.click(EditorHarness.at(fretboard, size.width * 7 / 10, size.height / 2), 0);
			harness.pick("Solid capo");
			harness.click(EditorHarness.at(fretboard, size.width / 3, size.height / 2), 0);
			List<?> parts = fretboard.getChildren();
			assertEquals(3, parts.size());
			// The parts are read in click order: the solid dot, the hollow dot, then the capo.
			IFigure solid = ((GraphicalEditPart) parts.get(0)).getFigure();
			IFigure hollow = ((GraphicalEditPart) parts.get(1)).getFigure();

			assertEquals(BLACK, centre(solid));
			// A hollow body shows its own background colour at its centre, not the grey underlay.
			assertEquals(hollow.getBackgroundColor().getRGB(), centre(hollow));
			assertEquals(BLACK, centre(((GraphicalEditPart) parts.get(2)).getFigure()));

			((LabelFigure) hollow).setTail(ArrowSpec.CIRCLE);
			((LabelFigure) solid).setTail(ArrowSpec.CIRCLE_HOLLOW);
			// After the two tails are swapped, the flush comes before sampling again. The figure
			// that was hollow now centres black, and the one that was solid shows its background.
			harness.flush();
			assertEquals(BLACK, centre(hollow));
			assertEquals(solid.getBackgroundColor().getRGB(), centre(solid));
		}
	}

	@Test
	void aMarkersNoteNameLabelIsPainted() throws Exception {
		try (EditorHarness harness = new EditorHarness()) {
			harness.pick("Horizontal fretboard");
			harness.click(EditorHarness.at(harness.page(0), 40, 40), 0);
			GraphicalEditPart fretboard = (GraphicalEditPart) harness.page(0).getChildren().get(0);
			((ContainerModel2) fretboard.getModel()).setDotLabels(ConstraintModel.NOTE);
			Dimension size = fretboard.getFigure().getSize();
			harness.pick("Solid dot");
			harness.click(EditorHarness.at(fretboard, size.width / 2, size.height / 2), 0);
			GraphicalEditPart marker = (GraphicalEditPart) fretboard.getChildren().get(0);
			// centre is called here only to paint the figure; its colour is dropped, and the label
			// title is compared with the anchor's note name afterwards.
			centre(marker.getFigure());
			assertEquals(((Anchor) marker.getModel()).getNoteName(), ((LabelFigure) marker.getFigure()).getTitle());
		}
	}

	@Test
	void aMarkerWithoutALabelKindIsSupported() {
		assertTrue(new LabelFigure(ArrowSpec.CIRCLE, new ConnectionContext()).isSupported());
	}

	@Test
	void aCapoIsDrawnInItsBackgroundColourNotItsAccentColour() throws Exception {
		try (EditorHarness harness = new EditorHarness()) {
			harness.pick("Horizontal fretboard");
			harness.click(EditorHarness.at(harness.page(0), 40, 40), 0);
			GraphicalEditPart fretboard = (GraphicalEditPart) harness.page(0).getChildren().get(0);
			Dimension size = fretboard.getFigure().getSize();
			harness.pick("Solid capo");
			harness.click(EditorHarness.at(fretboard, size.width / 3, size.height / 2), 0);
			((BoxModel) ((GraphicalEditPart) fretboard.getChildren().get(0)).getModel()).setBackgroundColor(RED);
			// The red background was set on the model directly, not through a command, so this
			// undo and redo act on the last command, the capo's creation. The part is then fetched
			// again and the redone capo is expected to draw red.
			harness.stack().undo();
			harness.stack().redo();
			harness.flush();
			assertEquals(RED, centre(((GraphicalEditPart) fretboard.getChildren().get(0)).getFigure()));
		}
	}

	/** The colour at the centre of the figure, painted over grey. */
	private static RGB centre(IFigure figure) {
		// The image is sized to the figure's bounds, so the figure's centre lands at the image's
		// centre.
		Rectangle bounds = figure.getBounds();
		Image image = new Image(Display.getDefault(), bounds.width, bounds.height);
		GC gc = new GC(image);
		gc.setBackground(new Color(GREY));
		gc.fillRectangle(0, 0, bounds.width, bounds.height);
		SWTGraphics graphics = new SWTGraphics(gc);
		// paint draws at the figure's own bounds, so translating by -x, -y maps its top-left
		// corner to the image origin. For example, bounds at (120, 80) of size 20 by 20 put the
		// sampled centre at image pixel (10, 10).
		graphics.translate(-bounds.x, -bounds.y);
		figure.paint(graphics);
		graphics.dispose();
		gc.dispose();
		// The image data is read before the image is disposed, and the pixel value is turned into
		// an RGB through the data's palette.
		ImageData data = image.getImageData();
		image.dispose();
		return data.palette.getRGB(data.getPixel(bounds.width / 2, bounds.height / 2));
	}
}

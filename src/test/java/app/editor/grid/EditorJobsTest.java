package app.editor.grid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import app.editor.connection.Anchorable;
import app.editor.model.ChildListModel;
import app.editor.model.ContainerModel2;

/** The editor's jobs, through its palette, viewer and command stack (needs a display: run under xvfb-run). */
class EditorJobsTest {

	@Test
	void paletteToolAddsAFretboardOnThePage() throws Exception {
		try (EditorHarness harness = new EditorHarness()) {
			Anchorable page = harness.page(0);
			ChildListModel pageModel = (ChildListModel) page.getModel();
			harness.pick("Horizontal fretboard");
			harness.click(EditorHarness.at(page, 40, 40), 0);
			assertEquals(1, pageModel.getChildren().size());
			assertTrue(pageModel.getChildren().get(0) instanceof ContainerModel2);
			harness.stack().undo();
			assertEquals(0, pageModel.getChildren().size());
		}
	}
}

/*
 * Round-trips a diagram through a file. A new untitled document whose first child has a background
 * colour is written with ModelFiles and read back through DiagramFileInput; the child count, that
 * colour and the top ruler's orientation must survive. A second test feeds in a truncated XML file
 * and checks that the IOException it raises maps to an error status carrying the editor's
 * open-diagram message.
 */
package app.editor.grid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.OpenOption;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.swt.graphics.RGB;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.editor.model.ChildListModel;
import app.editor.model.ColorGroup;
import app.model.ModelFiles;
import app.plugin.EditorMessages;

class DiagramFileInputTest {

	@TempDir
	Path folder;

	@Test
	void newDocumentSavedAndReopened() throws IOException {
		ColorGroup document = new UntitledEditorInput().getModel();
		((ChildListModel) document.getChildren().get(0)).setBackgroundColor(new RGB(1, 2, 3));
		Path file = folder.resolve("song.fretxml");
		// CREATE together with TRUNCATE_EXISTING writes a fresh file even if the folder already
		// holds one of that name.
		ModelFiles.write(document, file,
				new OpenOption[] { StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING });

		ColorGroup reopened = new DiagramFileInput(file).getModel();

		assertEquals(1, reopened.getChildren().size());
		assertEquals(new RGB(1, 2, 3),
				((ChildListModel) reopened.getChildren().get(0)).getBackgroundColor());
		assertEquals(document.getRuler(PositionConstants.TOP).isHorizontal(),
				reopened.getRuler(PositionConstants.TOP).isHorizontal());
	}

	@Test
	void damagedFileGivesTheOpenError() throws IOException {
		Path file = folder.resolve("damaged.fretxml");
		// The content stops inside the class attribute value, so the XML is not well formed and
		// reading it must fail.
		Files.write(file, "<?xml version=\"1.1\"?><diagram version=\"1\"><object id=\"1\" class=\"app.editor.model"
				.getBytes(StandardCharsets.UTF_8));

		IOException error = assertThrows(IOException.class, () -> new DiagramFileInput(file).getModel());
		IStatus shown = DiagramFileInput.openError(error);

		assertEquals(IStatus.ERROR, shown.getSeverity());
		assertEquals(EditorMessages.FretboardDiagramEditor_openDiagramErrorMessage, shown.getMessage());
	}
}

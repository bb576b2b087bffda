/*
 * Drives the system-clipboard branches of paste on a real SWT clipboard. An image on the clipboard
 * is claimed only by the image factory, and text only by the text handler. Pasted text replaces
 * the selected element's paragraphs and undo restores them.
 */
package app.clipboard.paste;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.commands.Command;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.ImageTransfer;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import app.core.model.Branch;
import app.core.model.Group;

/** The system clipboard branches of the paste chain. Needs a display (run under xvfb-run). */
class ClipboardPasteChainTest {

	private Shell shell;

	private Clipboard clipboard;

	@BeforeEach
	void openClipboard() {
		shell = new Shell(Display.getDefault());
		// The clipboard is tied to the shell's display; each test gets a fresh one, so earlier
		// contents don't leak between tests.
		clipboard = new Clipboard(shell.getDisplay());
	}

	@AfterEach
	void closeClipboard() {
		// The clipboard is disposed before the shell it was created from.
		clipboard.dispose();
		shell.dispose();
	}

	private static List<String> paragraphs(Branch text) {
		// Each child of a Branch is read as a Group, and its text stands for one paragraph.
		return (List<String>) text.getChildren().stream().map(g -> ((Group) g).getText()).collect(Collectors.toList());
	}

	@Test
	void anImageIsPastedByTheImageBranchAndNotAsText() {
		// A 4x4, 24-bit image with direct red, green and blue masks is offered under ImageTransfer
		// only.
		ImageData image = new ImageData(4, 4, 24, new PaletteData(0xFF0000, 0xFF00, 0xFF));
		clipboard.setContents(new Object[] { image }, new Transfer[] { ImageTransfer.getInstance() });

		assertInstanceOf(PasteImageCommand.class, new PasteImageCommandFactory(clipboard).createPasteCommand(null, new Point()));
		// No text is offered, so the text handler finds no content.
		assertNull(new TextPasteHandler(clipboard).getClipboardContent());
	}

	@Test
	void textIsPastedByTheTextBranchIntoTheSelectedTextElement() {
		clipboard.setContents(new Object[] { "Outro" }, new Transfer[] { TextTransfer.getInstance() });
		TextPasteHandler handler = new TextPasteHandler(clipboard);
		Branch selected = new Branch("Intro");

		assertNull(new PasteImageCommandFactory(clipboard).createPasteCommand(null, new Point()));
		// The content is read first and then passed in, so the command pastes what was on the
		// clipboard at that moment.
		Command paste = handler.createPasteForNode(selected, handler.getClipboardContent());
		paste.execute();
		assertEquals(List.of("Outro"), paragraphs(selected));
		// The paste replaced "Intro" with "Outro" instead of adding a paragraph, and undo brings
		// back "Intro".
		paste.undo();
		assertEquals(List.of("Intro"), paragraphs(selected));
	}
}

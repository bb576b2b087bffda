/*
 * Checks which paste branch takes the system clipboard's content: PasteImageCommandFactory answers
 * only for image data and TextPasteHandler only for text. With text, the handler's command
 * replaces the selected Branch's paragraphs and undo brings them back. With an image and a
 * selected group edit part, the factory's command adds an ImageElement to the page. The workbench
 * part, site and selection provider are dynamic proxies, and each test opens and disposes its own
 * shell and clipboard.
 */
package app.clipboard.paste;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.ImageTransfer;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartSite;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import app.core.model.Branch;
import app.core.model.Group;
import app.editor.connection.GroupEditPart2;
import app.editor.model.ChildListModel;
import app.plugin.model.ImageElement;

/** The system clipboard branches of the paste chain. Needs a display (run under xvfb-run). */
class ClipboardPasteChainTest {

	private Shell shell;

	private Clipboard clipboard;

	@BeforeEach
	void openClipboard() {
		shell = new Shell(Display.getDefault());
		clipboard = new Clipboard(shell.getDisplay());
	}

	@AfterEach
	void closeClipboard() {
		clipboard.dispose();
		shell.dispose();
	}

	private static List<String> paragraphs(Branch text) {
		// Maps each child of the Branch to its Group's text; the cast is unchecked.
		return (List<String>) text.getChildren().stream().map(g -> ((Group) g).getText()).collect(Collectors.toList());
	}

	@Test
	void anImageIsPastedByTheImageBranchAndNotAsText() {
		ImageData image = new ImageData(4, 4, 24, new PaletteData(0xFF0000, 0xFF00, 0xFF));
		clipboard.setContents(new Object[] { image }, new Transfer[] { ImageTransfer.getInstance() });

		// A null part is enough for the image branch to return its command type here.
		assertInstanceOf(PasteImageCommand.class, new PasteImageCommandFactory(clipboard).createPasteCommand(null, new Point()));
		// With only image data on the clipboard, the text branch finds no content.
		assertNull(new TextPasteHandler(clipboard).getClipboardContent());
	}

	@Test
	void textIsPastedByTheTextBranchIntoTheSelectedTextElement() {
		clipboard.setContents(new Object[] { "Outro" }, new Transfer[] { TextTransfer.getInstance() });
		TextPasteHandler handler = new TextPasteHandler(clipboard);
		Branch selected = new Branch("Intro");

		// With only text on the clipboard, the image branch makes no command.
		assertNull(new PasteImageCommandFactory(clipboard).createPasteCommand(null, new Point()));
		Command paste = handler.createPasteForNode(selected, handler.getClipboardContent());
		// Paste replaces the paragraph Intro with Outro, and undo restores Intro.
		paste.execute();
		assertEquals(List.of("Outro"), paragraphs(selected));
		paste.undo();
		assertEquals(List.of("Intro"), paragraphs(selected));
	}

	@Test
	void anImageIsPastedOntoThePageWhileAnElementIsSelected() {
		clipboard.setContents(new Object[] { new ImageData(4, 4, 24, new PaletteData(0xFF0000, 0xFF00, 0xFF)) },
				new Transfer[] { ImageTransfer.getInstance() });
		ChildListModel page = new ChildListModel();
		CommandStack stack = new CommandStack();
		// A plain figure and no edit policies let the part exist without a viewer; it only serves
		// as the selected element.
		GroupEditPart2 element = new GroupEditPart2() {
			@Override
			protected IFigure createFigure() {
				return new Figure();
			}

			@Override
			protected void createEditPolicies() {
			}
		};
		// Every call on the selection provider returns a selection of that element.
		ISelectionProvider selection = (ISelectionProvider) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { ISelectionProvider.class }, (proxy, method, args) -> new StructuredSelection(element));
		IWorkbenchPartSite site = (IWorkbenchPartSite) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { IWorkbenchPartSite.class }, (proxy, method, args) -> selection);
		// getSite gives the site; any other call is answered by its first argument: the page for
		// ChildListModel.class, otherwise the command stack.
		IWorkbenchPart part = (IWorkbenchPart) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { IWorkbenchPart.class }, (proxy, method, args) -> "getSite".equals(method.getName()) ? site
						: args[0] == ChildListModel.class ? page : stack);

		Command paste = new PasteImageCommandFactory(clipboard).createPasteCommand(part, new Point());
		assertTrue(paste.canExecute());
		paste.execute();
		// The image lands on the page although a group element is selected.
		assertInstanceOf(ImageElement.class, page.getChildren().get(0));
	}
}

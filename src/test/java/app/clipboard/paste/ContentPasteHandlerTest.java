/*
 * Checks pasting parts copied inside the editor. Content comes from the active source in the
 * shared EditorContextHolder. Copied paragraphs are appended to the target as copies, once, with
 * undo and redo. A missing source or parts of another type give no content.
 */
package app.clipboard.paste;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.gef.commands.Command;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import app.core.context.EditorContextHolder;
import app.core.data.source.ContributionSource;
import app.core.model.Branch;
import app.core.model.Group;
import app.edit.command.ClipboardContent;
import app.model.Path2;

class ContentPasteHandlerTest {

	private static ContributionSource copied(List items, Class type) {
		// A minimal source whose parts and element type are exactly the given list and class.
		return new ContributionSource() {

			@Override
			public List getParts() {
				return items;
			}

			@Override
			public Class getElementType() {
				return type;
			}
		};
	}

	private static List<String> paragraphs(Branch text) {
		return (List<String>) text.getChildren().stream().map(g -> ((Group) g).getText()).collect(Collectors.toList());
	}

	@AfterEach
	void forgetCopy() {
		// The holder is a shared singleton, so clearing its source keeps one test's copy from
		// being pasted in the next.
		EditorContextHolder.getInstance().setActiveSource(null);
	}

	@Test
	void copiedParagraphsArePastedOnceAsCopiesAndUndone() {
		Group copiedParagraph = new Group(4);
		copiedParagraph.append(new Path2("Chorus"));
		EditorContextHolder.getInstance().setActiveSource(copied(List.of(copiedParagraph), Group.class));
		// The handler is made with null; the content here comes from the holder.
		ContentPasteHandler handler = new ContentPasteHandler(null);
		Branch target = new Branch("Verse");

		ClipboardContent content = (ClipboardContent) handler.getClipboardContent();
		Command paste = handler.createPasteForNode(target, content);
		paste.execute();
		assertEquals(List.of("Verse", "Chorus"), paragraphs(target));
		// The pasted paragraph is a new Group, not the copied instance itself.
		assertNotSame(copiedParagraph, target.getChildren().get(1));
		// After running, the paste can't run again, so it applies once.
		assertFalse(paste.canExecute());
		paste.undo();
		assertEquals(List.of("Verse"), paragraphs(target));
		paste.redo();
		assertEquals(List.of("Verse", "Chorus"), paragraphs(target));
	}

	@Test
	void copiedPartsOfAnotherKindOrNothingCopiedOfferNoParagraphs() {
		ContentPasteHandler handler = new ContentPasteHandler(null);
		// With no active source, no content is offered.
		assertNull(handler.getClipboardContent());
		EditorContextHolder.getInstance().setActiveSource(copied(List.of(new Object()), Object.class));
		// Parts of type Object are not paragraphs, so there is still nothing to paste.
		assertNull(handler.getClipboardContent());
	}
}

/*
 * Runs a compound text edit over a Branch by hand: prepare applies the edit, close undoes it, and
 * a second prepare redoes it. The constructor takes the start and end runs with their offsets,
 * plus the paragraphs to insert.
 */
package app.editor.diagram.edit.paste;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import app.core.model.Branch;
import app.core.model.Group;
import app.model.Path2;

/** Prepare and close are how the compound text edit runs and undoes its steps. */
class ConnectionCommandBaseTest {

	private static Group paragraph(String text) {
		Group group = new Group(4);
		group.append(new Path2(text));
		return group;
	}

	private static List<String> paragraphs(Branch text) {
		return (List<String>) text.getChildren().stream().map(g -> ((Group) g).getText()).collect(Collectors.toList());
	}

	private static Path2 firstRun(Branch text) {
		return (Path2) ((Group) text.getChildren().get(0)).getChildren().get(0);
	}

	@Test
	void pastedParagraphsSplitTheTextAtTheCaretAndUndo() {
		Branch text = new Branch("Hello world");
		Path2 run = firstRun(text);
		List pasted = new ArrayList(List.of(paragraph("AB"), paragraph("CD")));
		// Start and end are both offset 5 of the same run, so this is a caret; "Hello world"
		// splits there, with the first pasted paragraph joining "Hello" and the last joining "
		// world".
		ConnectionCommandBase edit = new ConnectionCommandBase(run, 5, run, 5, pasted);

		edit.prepare();
		assertEquals(List.of("HelloAB", "CD world"), paragraphs(text));
		edit.close();
		assertEquals(List.of("Hello world"), paragraphs(text));
		edit.prepare();
		assertEquals(List.of("HelloAB", "CD world"), paragraphs(text));
	}

	@Test
	void oneParagraphReplacesTheSelection() {
		Branch text = new Branch("Hello world");
		Path2 run = firstRun(text);
		// Offsets 5 to 11 select " world", and the single paragraph replaces it inside the same
		// paragraph.
		ConnectionCommandBase edit = new ConnectionCommandBase(run, 5, run, 11, new ArrayList(List.of(paragraph("!"))));

		edit.prepare();
		assertEquals(List.of("Hello!"), paragraphs(text));
		edit.close();
		assertEquals(List.of("Hello world"), paragraphs(text));
	}
}

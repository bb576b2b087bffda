/*
 * Tests TextReplaceCommand, which replaces all the text of a Branch with the pasted string and
 * brings the old text back on undo.
 */
package app.editor.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.core.model.Branch;
import app.core.model.Group;

import org.junit.jupiter.api.Test;

class TextReplaceCommandTest {

	/**
	 * Joins the text of every paragraph child, so the check sees the whole text however it is
	 * split into paragraphs.
	 */
	private static String textOf(Branch text) {
		StringBuilder all = new StringBuilder();
		for (Object paragraph : text.getChildren())
			all.append(((Group) paragraph).getText());
		return all.toString();
	}

	@Test
	void pastedTextReplacesTheWholeText() {
		Branch text = new Branch("Am7 shape");
		TextReplaceCommand command = new TextReplaceCommand(text, "G major");

		command.execute();
		assertEquals("G major", textOf(text));
		command.undo();
		assertEquals("Am7 shape", textOf(text));
		command.redo();
		assertEquals("G major", textOf(text));
	}
}

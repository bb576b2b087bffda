/*
 * Tests typing and pasting into text through edit requests handed to the typing policies, which
 * return commands that are executed, undone and redone directly. A Branch made from a string holds
 * paragraphs of runs. The tests edit its first run through a RunPart, which must be active for
 * typing to be allowed.
 */
package app.editor.connection;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.core.model.Branch;
import app.core.model.Group;
import app.edit.command.ClipboardContent;
import app.editor.edit.request.ClipboardRequest;
import app.editor.edit.request.EditRequest;
import app.editor.policy.ConnectionEditPolicy;
import app.editor.selection.EditContext;
import app.editor.selection.PositionRequest;
import app.model.Path2;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.commands.Command;
import org.junit.jupiter.api.Test;

/** Typing and pasting into a text element through the edit requests and the typing policies. */
class TextTypingTest {

	private static Path2 firstRun(Branch text) {
		return (Path2) ((Group) text.getChildren().get(0)).getChildren().get(0);
	}

	private static RunPart activePart(Path2 run) {
		RunPart part = new RunPart(run);
		// Activated so the policy accepts the part; the test for a part that left the viewer uses
		// an inactive RunPart and gets a command that cannot execute.
		part.activate();
		return part;
	}

	private static Command type(EditContext context, String typed) {
		return new TextCommandPolicy(new ConnectionEditPolicy(), false)
				.getCommand(new EditRequest("typing", context, typed, null));
	}

	@Test
	void typedTextIsInsertedAtTheCaretAndUndone() {
		Branch text = new Branch("hello");
		Path2 run = firstRun(text);
		// Offset 5 is the end of "hello", so the typed "!" is appended.
		PositionRequest caret = new PositionRequest(activePart(run), 5);

		Command command = type(EditContext.at(caret, false), "!");
		command.execute();
		assertEquals("hello!", run.getText());
		command.undo();
		assertEquals("hello", run.getText());
		command.redo();
		assertEquals("hello!", run.getText());
	}

	@Test
	void typingReplacesASelectionMadeBackwards() {
		Branch text = new Branch("hello");
		Path2 run = firstRun(text);
		RunPart part = activePart(run);
		// Anchor 4 and caret 1 select "ell" from its end backwards; typing replaces offsets 1 to
		// 4, so "hello" becomes "hJo".
		EditContext selection = EditContext.between(new PositionRequest(part, 4), new PositionRequest(part, 1), false);

		Command command = type(selection, "J");
		command.execute();
		assertEquals("hJo", run.getText());
		command.undo();
		assertEquals("hello", run.getText());
	}

	@Test
	void noTypingIntoAPartThatLeftTheViewer() {
		Path2 run = firstRun(new Branch("hello"));
		RunPart part = new RunPart(run);

		assertFalse(type(EditContext.at(new PositionRequest(part, 0), false), "x").canExecute());
	}

	@Test
	void pastedParagraphReplacesTheSelection() {
		Branch text = new Branch("Hello world");
		Path2 run = firstRun(text);
		RunPart part = activePart(run);
		Group pasted = new Group(4);
		pasted.append(new Path2("!"));
		List<Object> value = new ArrayList<>(List.of(pasted));
		// A one-element array lets the anonymous clipboard set its flag; after consume, hasValue
		// returns false.
		boolean[] taken = new boolean[1];
		ClipboardContent clipboard = new ClipboardContent() {
			public Object getValue() {
				return value;
			}

			public boolean hasValue() {
				return !taken[0];
			}

			public void consume() {
				taken[0] = true;
			}
		};
		// Offsets 5 to 11 select " world", which the pasted paragraph "!" replaces, giving
		// "Hello!".
		EditContext selection = EditContext.between(new PositionRequest(part, 5), new PositionRequest(part, 11), false);

		Command command = new NodeCommandPolicy(new ConnectionEditPolicy(), null)
				.getCommand(new ClipboardRequest("paste", selection, clipboard, null));
		command.execute();
		assertEquals("Hello!", ((Group) text.getChildren().get(0)).getText());
		command.undo();
		assertEquals("Hello world", ((Group) text.getChildren().get(0)).getText());
	}

	@Test
	void markupAtTheEndIsRaisedOrLowered() {
		TextFragment raised = TextFragment.parse("x^2");
		Group sink = new Group(6);
		raised.appendTo(sink);
		// apply returns the run holding the text after the markup; the fragment reports a length
		// of 2, and the sink's style becomes superscript.
		Path2 run = raised.apply(null);
		assertEquals("2", run.getText());
		assertEquals(2, raised.length());
		assertTrue(sink.getStyle().isSuperscript());

		TextFragment lowered = TextFragment.parse("H_2O");
		lowered.appendTo(sink);
		lowered.apply(null);
		assertTrue(sink.getStyle().isSubscript());

		// parse returns null when the markup is not at the end of the text or when there is no
		// markup at all.
		assertNull(TextFragment.parse("x^2 y"));
		assertNull(TextFragment.parse("plain"));
	}
}

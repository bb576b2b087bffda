/*
 * Checks the text tree of Branch documents, Group paragraphs and Path2 runs. It covers splitting
 * and editing a run, the links between children and parents, and how a run's change reaches the
 * document's listeners.
 */
package app.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import app.core.model.Branch;
import app.core.model.Group;

class TextModelTest {
	@Test
	void splitRemoveAndInsertText() {
		Path2 run = new Path2("Hello world");
		// Splits at offset 5: the run keeps "Hello", and the returned tail holds the rest with no
		// parent.
		Path2 tail = run.b(5);
		assertEquals("Hello", run.getText());
		assertEquals(" world", tail.getText());
		assertNull(tail.getParent());
		// Takes out the 2 characters at offset 2 and returns them, leaving "Heo". Inserting "LL"
		// at offset 2 below then gives "HeLLo".
		assertEquals("ll", run.a(2, 2));
		run.b("LL", 2);
		assertEquals("HeLLo", run.getText());
	}

	@Test
	void containersLinkTheirChildren() {
		Branch text = new Branch("abc");
		// A Branch built from a string starts with one paragraph that holds one run.
		Group paragraph = (Group) text.getChildren().get(0);
		Path2 run = (Path2) paragraph.getChildren().get(0);
		assertSame(paragraph, run.getParent());
		assertSame(text, paragraph.getDocument());
		Path2 added = new Path2("def");
		// Attaching at index 0 puts the new run before the existing one, so the paragraph's text
		// starts with it.
		paragraph.attach(added, 0);
		assertEquals("defabc", paragraph.getText());
		paragraph.detach(added);
		assertNull(added.getParent());
		assertEquals("abc", paragraph.getText());
	}

	@Test
	void textChangesReachTheDocumentListeners() {
		Branch text = new Branch("abc");
		List<String> heard = new ArrayList<String>();
		text.addListener(e -> heard.add(e.getPropertyName()));
		Path2 run = (Path2) ((Group) text.getChildren().get(0)).getChildren().get(0);
		run.setText("xyz");
		// Exactly one event reaches the document's listener, named by the TEXT constant.
		assertEquals(List.of(Path2.TEXT), heard);
	}
}

/*
 * Checks word-wise caret moves inside a single text run. The helper gives the run a paragraph
 * parent whose child list holds only that run, so the run works without a viewer. It also sets the
 * same text on the model run and on its figure.
 */
package app.editor.connection;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.core.editor.selection.caret.CaretRequest;
import app.core.editor.selection.caret.CaretResult;
import app.core.model.Group;
import app.editor.selection.PositionRequest;
import app.model.Path2;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Moving the caret by words inside a run of text. */
class TextRunNavigationTest {

	private static TextEditPart2 run(String text) {
		List<Object> kids = new ArrayList<>();
		// getChildren is overridden to return kids, the list the run is added to below, so the
		// paragraph reports exactly that one child.
		BlockFlowEditPart paragraph = new BlockFlowEditPart(new Group(4)) {
			@Override
			public List getChildren() {
				return kids;
			}
		};
		TextEditPart2 part = new TextEditPart2(new Path2(text));
		part.setParent(paragraph);
		kids.add(part);
		part.getTextFigure().setText(text);
		return part;
	}

	private static CaretResult word(TextEditPart2 part, int from, boolean forward) {
		CaretRequest request = new CaretRequest();
		request.setType(CaretRequest.WORD_BOUNDARY);
		request.forward = forward;
		request.setLocation(part, from);
		CaretResult result = new CaretResult();
		part.handleCaretRequest(request, result);
		return result;
	}

	@Test
	void wordStepsSkipTheSpacesBetweenWords() {
		TextEditPart2 part = run("hello world");

		CaretResult first = word(part, 0, true);
		// In "hello world" a forward step from 0 stops at 5, the end of hello; from 5 it skips the
		// space and reaches 11 with trailing true; a backward step from 11 lands on 6, the start
		// of world.
		assertEquals(new PositionRequest(part, 5), first.location);
		assertFalse(first.trailing);

		CaretResult last = word(part, 5, true);
		assertEquals(new PositionRequest(part, 11), last.location);
		assertTrue(last.trailing);

		assertEquals(new PositionRequest(part, 6), word(part, 11, false).location);
	}
}

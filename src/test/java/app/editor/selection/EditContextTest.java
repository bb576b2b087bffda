/*
 * Builds a flow of text runs under a parent edit part without a viewer. It checks that an
 * EditContext orders its two ends by their place in the flow and lists the runs they cover. It
 * also checks that a context is collapsed when it sits at a single position and that extending it
 * keeps its anchor. EditPartSelection then writes each covered run's selection offsets.
 */
package app.editor.selection;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.core.editor.selection.caret.CaretResult;
import app.editor.connection.RunPart;
import app.model.Path2;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.junit.jupiter.api.Test;

/** A text selection over the runs of a flow: order, the runs it covers, extending it. */
class EditContextTest {

	/** A flow holding the runs, linked without a viewer. */
	private static RunPart[] flow(String... texts) {
		// Backs the flow's getChildren, so the runs' order in the flow is the order they are added
		// below.
		List<Object> kids = new ArrayList<>();
		AbstractGraphicalEditPart flow = new AbstractGraphicalEditPart() {
			@Override
			protected IFigure createFigure() {
				return new Figure();
			}

			@Override
			protected void createEditPolicies() {
			}

			@Override
			public List getChildren() {
				return kids;
			}
		};
		RunPart[] runs = new RunPart[texts.length];
		for (int i = 0; i < texts.length; i++) {
			runs[i] = new RunPart(new Path2(texts[i]));
			// Each run gets its parent set directly and is added to the list in argument order, so
			// no viewer is needed to link them.
			runs[i].setParent(flow);
			kids.add(runs[i]);
		}
		return runs;
	}

	@Test
	void aSelectionAcrossRunsCoversEachRunBetweenItsEnds() {
		RunPart[] runs = flow("one ", "two ", "three");
		// The ends are passed in reverse, run 2 first. between still makes offset 1 of run 0 the
		// start and run 2 the end.
		EditContext selection = EditContext.between(new PositionRequest(runs[2], 2), new PositionRequest(runs[0], 1), false);

		assertSame(runs[0], selection.start.part);
		assertSame(runs[2], selection.end.part);
		// The middle run is covered even though neither end falls inside it.
		assertEquals(List.of(runs[0], runs[1], runs[2]), selection.elements());
		assertFalse(selection.isCollapsed());

		// Run 0 is selected from offset 1 to its length, 4 for "one ". Run 1 is selected whole, 0
		// to 4. Run 2 is selected from 0 up to the end offset, 2.
		new EditPartSelection(selection, null).applySelection(null);
		assertEquals(1, runs[0].selectionStart);
		assertEquals(4, runs[0].selectionEnd);
		assertEquals(0, runs[1].selectionStart);
		assertEquals(4, runs[1].selectionEnd);
		assertEquals(0, runs[2].selectionStart);
		assertEquals(2, runs[2].selectionEnd);
	}

	@Test
	void extendingKeepsWhereTheSelectionBegan() {
		RunPart[] runs = flow("one ", "two");
		EditContext caret = EditContext.at(new PositionRequest(runs[1], 2), false);
		assertTrue(caret.isCollapsed());

		CaretResult found = new CaretResult();
		found.location = new PositionRequest(runs[0], 0);
		// Extending to offset 0 of run 0 moves start back to that spot, while first keeps the
		// caret's old position at run 1, offset 2.
		EditContext extended = caret.extendTo(found);
		assertEquals(new PositionRequest(runs[1], 2), extended.first);
		assertEquals(new PositionRequest(runs[0], 0), extended.start);
		assertEquals("one ", extended.range.getStart().node.getText());

		// A CaretResult with no location leaves the context alone and returns the same instance.
		assertSame(caret, caret.extendTo(new CaretResult()));
	}
}

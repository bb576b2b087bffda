/*
 * Tests TransposeCommandFactory on single fretboards built from marker anchors. It covers a shift
 * by a number of frets, the checks that refuse a shift, the fret distance to a new root, and a
 * root change that keeps the fretboard's note spelling. Each command test executes and then undoes
 * the command, and one also redoes it. It checks that note frets, the fretboard's own fret and
 * labels follow each step.
 */
package app.studio.editor.errors;

import static app.editor.model.Markers.marker;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;

import org.eclipse.gef.commands.Command;
import org.junit.jupiter.api.Test;

import app.editor.model.Anchor;
import app.editor.model.ConstraintModel;
import app.editor.model.ContainerModel2;
import app.editor.model.NoteOverride;
import app.plugin.EditorMessages;

class TransposeCommandFactoryTest {

	@Test
	void transposeByFretsMovesNotesAndRangeAndUndoes() {
		ContainerModel2 fretboard = new ContainerModel2();
		Anchor low = marker(fretboard, 4, 3);
		Anchor high = marker(fretboard, 2, 5);
		// The fretboard's own fret is read before the command runs, so both the shift and the undo
		// can be checked against it.
		int firstFret = fretboard.getFret();
		Command command = TransposeCommandFactory.createCommand(List.of(fretboard), 2, true, false);

		command.execute();
		assertEquals(5, low.getPosition().fret);
		assertEquals(7, high.getPosition().fret);
		assertEquals(firstFret + 2, fretboard.getFret());
		// Undo must put the low note back on fret 3 and the fretboard back on its first fret. Redo
		// then reapplies the +2 shift, shown by the high note returning to 7.
		command.undo();
		assertEquals(3, low.getPosition().fret);
		assertEquals(firstFret, fretboard.getFret());
		command.redo();
		assertEquals(7, high.getPosition().fret);
	}

	@Test
	void fretsThatLeaveTheNeckOrNeedOpenStringsAreRefused() {
		ContainerModel2 fretboard = new ContainerModel2();
		marker(fretboard, 4, 3);
		List<ContainerModel2> fretboards = List.of(fretboard);
		// The only note sits at fret 3. A shift of -4 would put it at -1, behind the nut. A shift
		// of -3 lands on fret 0, an open string: it is refused when the last argument is false and
		// gets null, meaning no objection, when it is true.
		assertEquals(EditorMessages.TransposeByNumberOfFrets_messageErrorWouldMoveNotesBehindNut,
				TransposeCommandFactory.checkFrets(fretboards, -4, true));
		assertEquals(EditorMessages.TransposeByNumberOfFrets_messageOpenNotesRequiredButNotEnabled,
				TransposeCommandFactory.checkFrets(fretboards, -3, false));
		assertNull(TransposeCommandFactory.checkFrets(fretboards, -3, true));
	}

	@Test
	void newRootTakesTheShorterWayUnlessItNeedsOpenStrings() {
		ContainerModel2 fretboard = new ContainerModel2();
		marker(fretboard, 4, 3).setRoot(true); // C on the A string
		assertEquals(2, TransposeCommandFactory.fretsToRoot(fretboard, 2, false)); // D: up 2
		// From fret 3, down 3 reaches fret 0, so that shorter way is taken only when the third
		// argument allows open strings.
		assertEquals(-3, TransposeCommandFactory.fretsToRoot(fretboard, 9, true)); // A: down 3, open A string
		assertEquals(9, TransposeCommandFactory.fretsToRoot(fretboard, 9, false)); // A without open strings: up 9
	}

	@Test
	void updatedIntervalsCarryTheFretboardsSpellingAlong() {
		ContainerModel2 fretboard = new ContainerModel2();
		// The test asserts note-name labels below, so the fretboard is set to NOTE labels first.
		fretboard.setDotLabels(ConstraintModel.NOTE);
		Anchor root = marker(fretboard, 3, 1); // D# on the D string, spelled Eb
		root.setRoot(true);
		fretboard.addNoteOverride(new NoteOverride(root.getPitch(), true));
		// To Bb: down 5 would leave the neck, so up 7
		Command command = TransposeCommandFactory.createRootCommand(List.of(fretboard), 10, false, false, true);

		command.execute();
		// From fret 1, up 7 gives fret 8. The new label keeps the flat spelling set by the note
		// override, and undo restores the old label.
		assertEquals(8, root.getPosition().fret);
		assertEquals("Bb", root.getLabel());
		command.undo();
		assertEquals("Eb", root.getLabel());
	}
}

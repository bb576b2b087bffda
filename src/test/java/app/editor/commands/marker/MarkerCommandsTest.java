/*
 * Exercises the marker commands on a horizontal fretboard that is built fresh before each test.
 * Markers are placed through CreateDotCommand on the shared command stack, so each test's own
 * commands sit on top of that creation, and undoing past them would remove the marker. Each test
 * executes a command, checks the marker or the fretboard, then undoes and redoes to see the
 * earlier and later state come back. Changes made by calling setters directly stay outside the
 * stack and are never undone.
 */
package app.editor.commands.marker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.core.model.ConnectionModel2;
import app.editor.model.Anchor;
import app.editor.model.ConstraintModel;
import app.editor.model.ContainerModel2;
import app.editor.model.NoteOverride;
import app.layout.Orientation;
import app.model.ArrowSpec;

import org.eclipse.gef.commands.CommandStack;
import org.eclipse.swt.graphics.RGB;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MarkerCommandsTest {

	private final CommandStack stack = new CommandStack();

	private ContainerModel2 fretboard;

	/**
	 * Runs before each test so markers and the root never carry over; JUnit's default lifecycle
	 * also gives every test its own stack.
	 */
	@BeforeEach
	void newFretboard() {
		fretboard = new ContainerModel2();
		fretboard.initialize(null, Orientation.HORIZONTAL, ContainerModel2.getDefaultHorizontalSize());
	}

	/** A marker placed as the dot tool places it: a new marker at a cell, added by CreateDotCommand. */
	private Anchor placeDot(int string, int fret) {
		Anchor dot = new Anchor(ArrowSpec.CIRCLE);
		dot.setPoint(new ConnectionModel2(string, fret));
		stack.execute(new CreateDotCommand(dot, fretboard));
		return dot;
	}

	@Test
	void createDotAddsTheMarkerToItsCell() {
		Anchor dot = placeDot(2, 5);
		assertSame(dot, fretboard.findAnchor(new ConnectionModel2(2, 5)));
		// Undoing the creation takes the marker out of its cell, so findAnchor at the same
		// position returns null.
		stack.undo();
		assertNull(fretboard.findAnchor(new ConnectionModel2(2, 5)));
		stack.redo();
		assertSame(dot, fretboard.findAnchor(new ConnectionModel2(2, 5)));
	}

	@Test
	void changeType() {
		Anchor dot = placeDot(0, 3);
		stack.execute(new ChangeDotTypeCommand(dot, ArrowSpec.SQUARE));
		assertEquals(ArrowSpec.SQUARE, dot.getType());
		stack.undo();
		assertEquals(ArrowSpec.CIRCLE, dot.getType());
		stack.redo();
		assertEquals(ArrowSpec.SQUARE, dot.getType());
	}

	@Test
	void changeColours() {
		Anchor dot = placeDot(0, 3);
		RGB before = dot.getBackgroundColor();
		RGB red = new RGB(255, 0, 0);
		stack.execute(new ChangeDotBackgroundColorCommand(dot, red));
		stack.execute(new ChangeDotLabelColorCommand(dot, red));
		assertEquals(red, dot.getBackgroundColor());
		assertEquals(red, dot.getLabelColor());
		stack.undo();
		stack.undo();
		assertEquals(before, dot.getBackgroundColor());
		stack.redo();
		assertEquals(red, dot.getBackgroundColor());
	}

	@Test
	void customLabelShownThroughLabelOverride() {
		Anchor dot = placeDot(0, 3);
		stack.execute(new ChangeDotLabelOverrideCommand(dot, ConstraintModel.CUSTOM, false));
		stack.execute(new ChangeDotCustomLabelCommand(dot, "R"));
		assertEquals("R", dot.getLabel());
		// Undoing the custom text leaves the CUSTOM override in place, and with no text set the
		// label is null; the second undo then clears the override itself.
		stack.undo();
		assertNull(dot.getLabel());
		stack.undo();
		assertNull(dot.getLabelOverride());
		stack.redo();
		stack.redo();
		assertEquals("R", dot.getLabel());
	}

	@Test
	void noteSpellingOverride() {
		// high E string, 6th fret: A#/Bb
		Anchor dot = placeDot(0, 6);
		// Set directly rather than on the stack, so the only command undone below is the spelling
		// change; with the NOTE label the marker shows its note name.
		dot.setLabelOverride(ConstraintModel.NOTE, false);
		// A NoteOverride built from the marker's own pitch with the flag true gives the Bb
		// spelling, as the assertion after it shows; undo falls back to A#.
		stack.execute(new ChangeDotNoteEnharmonicOverrideCommand(dot, new NoteOverride(dot.getPitch(), true), false));
		assertEquals("Bb", dot.getLabel());
		stack.undo();
		assertEquals("A#", dot.getLabel());
		stack.redo();
		assertEquals("Bb", dot.getLabel());
	}

	@Test
	void clearingTheFretboardSpellingPutsItBackOnUndo() {
		Anchor dot = placeDot(0, 6);
		Anchor sameNote = placeDot(1, 11);
		sameNote.setLabelOverride(ConstraintModel.NOTE, false);
		// Passing true as the second argument makes the spelling reach sameNote too, a marker on
		// another string with the same note, so its label turns Bb without any command being run.
		dot.setNoteOverride(new NoteOverride(dot.getPitch(), true), true);
		assertEquals("Bb", sameNote.getLabel());

		stack.execute(new ClearDotNoteEnharmonicOverrideCommand(dot, false, true));
		assertEquals("A#", sameNote.getLabel());
		stack.undo();
		assertEquals("Bb", sameNote.getLabel());
	}

	@Test
	void rootMakesIntervalsAndIsUndone() {
		// D on the B string, 3rd fret, and A on the high E string, 5th fret: a fifth above
		Anchor root = placeDot(1, 3);
		Anchor fifth = placeDot(0, 5);
		fifth.setLabelOverride(ConstraintModel.INTERVAL, false);
		// Making the D marker the root gives the A marker, which is set to show intervals, the
		// label 5; without a root its interval label is null.
		stack.execute(new ChangeDotRootCommand(root, true));
		assertSame(root, fretboard.getRoot());
		assertEquals("5", fifth.getLabel());
		stack.undo();
		assertFalse(root.isRoot());
		assertNull(fifth.getLabel());
		stack.redo();
		assertTrue(root.isRoot());
	}

	@Test
	void clearingRootRestoresTheRootOnUndo() {
		Anchor root = placeDot(1, 3);
		// Set directly so that clearing is the only undoable step; undo must restore the
		// fretboard's root reference, not just the marker's flag.
		root.setRoot(true);
		stack.execute(new ChangeDotRootCommand(root, false));
		assertNull(fretboard.getRoot());
		stack.undo();
		assertSame(root, fretboard.getRoot());
	}

	@Test
	void octaveAndOutline() {
		Anchor dot = placeDot(0, 3);
		stack.execute(new ChangeDotOctaveVisibleCommand(dot, true));
		stack.execute(new ChangeDotOutlinedCommand(dot, true));
		assertTrue(dot.isOctaveVisible());
		assertTrue(dot.isOutlined());
		stack.undo();
		stack.undo();
		assertFalse(dot.isOctaveVisible());
		assertFalse(dot.isOutlined());
	}

	@Test
	void deleteMarker() {
		Anchor dot = placeDot(0, 3);
		// ExecutionTracer removes the given marker from its fretboard, and undo puts it back in
		// the same cell.
		stack.execute(new ExecutionTracer(dot));
		assertTrue(fretboard.getAnchors().isEmpty());
		stack.undo();
		assertSame(dot, fretboard.findAnchor(new ConnectionModel2(0, 3)));
		stack.redo();
		assertTrue(fretboard.getAnchors().isEmpty());
	}

	@Test
	void rootIsClearedWithoutAsking() {
		assertTrue(ExecutionTracer.isAllowed(false, false));
	}

	@Test
	void moveMarkerToAnotherFret() {
		Anchor dot = placeDot(0, 3);
		// Both positions are on string 0, so only the fret differs and only the fret is checked.
		stack.execute(new MoveDotCommand(dot, new ConnectionModel2(0, 7)));
		assertEquals(7, dot.getPosition().fret);
		stack.undo();
		assertEquals(3, dot.getPosition().fret);
		stack.redo();
		assertEquals(7, dot.getPosition().fret);
	}
}

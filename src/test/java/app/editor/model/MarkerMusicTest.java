/*
 * Checks how marker labels follow the fretboard's label mode: note names, intervals counted from
 * the root marker, a flat or sharp spelling shared by every marker of a pitch class, and
 * transposition by frets. Every marker is placed with Markers.marker, so its pitch comes only from
 * its string and fret.
 */
package app.editor.model;

import static app.editor.model.Markers.marker;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class MarkerMusicTest {
	@Test
	void markerNamesItsNoteAndIntervalFromTheRoot() {
		ContainerModel2 fretboard = new ContainerModel2();
		fretboard.setDotLabels(ConstraintModel.NOTE);
		Anchor root = marker(fretboard, 4, 3); // C on the A string
		root.setRoot(true);
		Anchor third = marker(fretboard, 3, 1); // D# on the D string
		assertEquals("D#", third.getLabel());
		fretboard.setDotLabels(ConstraintModel.INTERVAL);
		// Switching the mode relabels markers already placed: relative to the root, D# reads b3
		// and the root itself reads 1.
		assertEquals("b3", third.getLabel());
		assertEquals("1", root.getLabel());
	}

	@Test
	void fretboardSpellingReachesOtherMarkersOfThePitchClass() {
		ContainerModel2 fretboard = new ContainerModel2();
		fretboard.setDotLabels(ConstraintModel.NOTE);
		Anchor a = marker(fretboard, 3, 1); // D#3
		Anchor b = marker(fretboard, 1, 4); // D#4
		// The second argument true spreads the flat spelling to the fretboard, so b, the same
		// pitch class an octave higher, also reads Eb.
		a.setNoteOverride(new NoteOverride(a.getPitch(), true), true);
		assertEquals("Eb", b.getLabel());
		// The clear returns the override it removed, at pitch 63 and flat. After it, b goes back
		// to D#, while a still reads Eb.
		NoteOverride cleared = a.clearNoteOverride(false, true);
		assertEquals(new NoteOverride(63, true), cleared);
		assertEquals("D#", b.getLabel());
		assertEquals("Eb", a.getLabel());
	}

	@Test
	void transposingMovesMarkersByFrets() {
		ContainerModel2 fretboard = new ContainerModel2();
		fretboard.setDotLabels(ConstraintModel.NOTE);
		Anchor a = marker(fretboard, 5, 3); // G on the low E string
		// Transposing by 2 moves the marker from fret 3 to fret 5 on the same string, and its name
		// from G to A.
		fretboard.transpose(2);
		assertEquals(5, a.getPosition().fret);
		assertEquals("A", a.getLabel());
	}
}

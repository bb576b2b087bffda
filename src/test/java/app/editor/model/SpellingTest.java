/*
 * Checks the pitch lookup of standard tuning and the static spellers for note names and intervals,
 * including how a NoteOverride or IntervalOverride changes a spelling.
 */
package app.editor.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import app.studio.model.music.tuning.Tuning;

class SpellingTest {
	@Test
	void noteUnderStringAndFret() {
		// string 0 is high E (64); string 5 is low E (40): its 3rd fret is G2
		assertEquals(64, Tuning.STANDARD.getPitch(0, 0));
		// Low E is 40, so fret 3 adds 3 to give 43.
		assertEquals(43, Tuning.STANDARD.getPitch(5, 3));
		assertEquals("G", NoteOverride.spell(43, false));
	}

	@Test
	void enharmonicNoteSpelling() {
		assertEquals("C#", NoteOverride.spell(61, false));
		// The boolean picks the flat name for a black-key pitch: 61 is C# when false and Db when
		// true.
		assertEquals("Db", NoteOverride.spell(61, true));
		NoteOverride dFlat = new NoteOverride(61, true);
		// an override spells its pitch class in every octave and leaves other notes sharp
		assertEquals("Db", NoteOverride.spell(73, dFlat));
		// 73 is 61 plus 12, the same pitch class, so the override applies there. 63 is a different
		// pitch class, so it keeps the default sharp name.
		assertEquals("D#", NoteOverride.spell(63, dFlat));
	}

	@Test
	void intervalFromRoot() {
		// A (45) up to C (48) is a minor third; C down to the A below is a sixth above it
		assertEquals("b3", IntervalOverride.spell(IntervalOverride.between(45, 48), false));
		// Counting from C down to A is named by the interval above the lower note, so the result
		// reads 6 and not a third.
		assertEquals("6", IntervalOverride.spell(IntervalOverride.between(48, 45), false));
		// The null is cast to pick the IntervalOverride overload; with no override, 6 semitones
		// reads b5.
		assertEquals("b5", IntervalOverride.spell(6, (IntervalOverride) null));
		// 18 is 6 plus an octave, so the override set for 6 applies one octave up as well and
		// turns b5 into #4.
		assertEquals("#4", IntervalOverride.spell(18, new IntervalOverride(6, true)));
	}
}

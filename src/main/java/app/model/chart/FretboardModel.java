/*
 * An instrument reduced to its Tuning. Strings are built on demand from the tuning's open pitches.
 * collectFrets searches a fret range on every string for the places that sound the same pitch
 * class as a given root. Pitch names come from ConnectionRouter2.spell.
 */
package app.model.chart;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import app.core.model.ConnectionModel2;
import app.model.ConnectionRouter2;
import app.model.ModelException;
import app.model.ModelState;
import app.studio.model.music.tuning.Tuning;

/**
 * An instrument: the tuning of its strings.
 */
public class FretboardModel {

	private final Tuning tuning;

	public FretboardModel(Tuning tuning) {
		this.tuning = tuning;
	}

	public Tuning getTuning() {
		return tuning;
	}

	/** One entry per string, first string first. */
	public List<InstrumentString> getSlots() {
		// Each call builds a new list and new InstrumentString objects.
		List<InstrumentString> strings = new ArrayList<>();
		for (int i = 0; i < tuning.getStringCount(); i++)
			strings.add(getString(i));
		return strings;
	}

	/** The string at an index (0 = first string). */
	public InstrumentString getString(int index) {
		// Fret 0 gives the open-string pitch.
		return new InstrumentString(tuning.getPitch(index, 0));
	}

	/**
	 * The places from fret {@code from} up to fret {@code to} (both included) that sound the pitch class of the
	 * state's root.
	 */
	public Set<ConnectionModel2> collectFrets(ModelState state, int from, int to) throws ModelException {
		ConnectionModel2 root = state.getRoot();
		// A missing root, or one outside the strings, raises ModelException instead of giving a
		// wrong result.
		if (root == null || root.getColumn() < 0 || root.getColumn() >= tuning.getStringCount()) {
			throw new ModelException("no root on this instrument");
		}
		// floorMod keeps the class within 0 to 11 even for negative pitches: -1 gives 11, where %
		// would give -1.
		int pitchClass = Math.floorMod(tuning.getPitch(root.getColumn(), root.row), 12);
		Set<ConnectionModel2> places = new LinkedHashSet<>();
		for (int string = 0; string < tuning.getStringCount(); string++) {
			// Frets below 0 are never searched, and a to below from gives an empty set. Places are
			// added string by string, each string with its frets in rising order, and the root's
			// own place is included when it lies in range.
			for (int fret = Math.max(0, from); fret <= to; fret++) {
				if (Math.floorMod(tuning.getPitch(string, fret), 12) == pitchClass) {
					places.add(new ConnectionModel2(string, fret));
				}
			}
		}
		return places;
	}

	/** One string of the instrument. */
	public static class InstrumentString {

		private final int openPitch;

		InstrumentString(int openPitch) {
			this.openPitch = openPitch;
		}

		public Pitch getPitch() {
			return new Pitch(openPitch);
		}
	}

	/** A pitch, named with sharps. */
	public static class Pitch {

		private final int pitch;

		Pitch(int pitch) {
			this.pitch = pitch;
		}

		public String getName() {
			return ConnectionRouter2.spell(pitch, false, null).getText();
		}
	}
}

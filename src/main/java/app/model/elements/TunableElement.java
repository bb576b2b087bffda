/*
 * Lets editors read an element's tuning and check whether it may be changed.
 */
package app.model.elements;

import app.studio.model.music.tuning.Tuning;

/**
 * An element whose strings are tuned (a fretboard).
 */
public interface TunableElement {
	/** True when the tuning may not be edited. */
	boolean isReadOnly();

	Tuning getTuning();
}

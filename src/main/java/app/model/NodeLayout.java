/*
 * Maps each finger to a one-character label.
 */
package app.model;

/**
 * The finger that plays a note marker or capo; display is the character a label shows.
 */
public enum NodeLayout {
	NONE(' '), THUMB('T'), INDEX('1'), MIDDLE('2'), RING('3'), PINKY('4');

	public final char display;

	NodeLayout(char display) {
		this.display = display;
	}

	/** True for a real finger. */
	public static boolean isValid(NodeLayout fingering) {
		// Both null and NONE count as no finger, so an unset fingering can be passed.
		return fingering != null && fingering != NONE;
	}
}

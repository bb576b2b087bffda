/*
 * The fixed list of keys that select by typing is built once, when the class loads.
 */
package app.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The single keys that select by typing: the note letters and the digits.
 */
public final class SelectionKeys {
	private static final List<Character> CHARACTERS;

	static {
		List<Character> keys = new ArrayList<Character>();
		for (char c = 'A'; c <= 'G'; c++)
			keys.add(c);
		for (char c = '0'; c <= '9'; c++)
			keys.add(c);
		// Unmodifiable, so every caller of getCharacters shares one list and cannot change it. It
		// holds 'A' to 'G' followed by '0' to '9', which is 17 keys.
		CHARACTERS = Collections.unmodifiableList(keys);
	}

	private SelectionKeys() {
	}

	public static List<Character> getCharacters() {
		return CHARACTERS;
	}
}

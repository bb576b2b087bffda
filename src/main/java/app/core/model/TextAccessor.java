/*
 * Maps keys to the text shown for them. A run's key is its own text, and getText falls back to the
 * key when the map has no entry for it.
 */
package app.core.model;

import java.util.Map;

import app.model.BlockContainer;
import app.model.Path2;

/**
 * Supplies the shown text of runs whose text is a key (e.g. a field filled in from the document).
 */
public class TextAccessor {
	private final Map<String, String> values;

	public TextAccessor(Map<String, String> values) {
		this.values = values;
	}

	/** The accessor of the block, or null when its runs show their own text. */
	public static TextAccessor forElement(BlockContainer element) {
		return element == null ? null : element.getTextAccessor();
	}

	/** The key a run stands for: its own text. */
	public static String keyOf(Path2 run) {
		return run.getText();
	}

	/** The text for the key; an unknown key shows as itself. */
	public String getText(String key) {
		String value = values.get(key);
		// A key mapped to null also shows as the key itself.
		return value == null ? key : value;
	}
}

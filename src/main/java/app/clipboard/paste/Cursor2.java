/*
 * Keeps a fixed direction flag along with an open flag that prepare sets and close clears.
 */
package app.clipboard.paste;

/**
 * Keeps the writing direction of a text run while an edit that runs against it is prepared.
 */
public class Cursor2 {

	private final boolean forward;

	private boolean open;

	/**
	 * The private constructor leaves of as the only way to create an instance.
	 */
	private Cursor2(boolean forward) {
		this.forward = forward;
	}

	public static Cursor2 of(boolean forward) {
		return new Cursor2(forward);
	}

	public void prepare() {
		open = true;
	}

	public void close() {
		open = false;
	}
}

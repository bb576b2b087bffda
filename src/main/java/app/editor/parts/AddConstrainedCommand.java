package app.editor.parts;

/**
 * Text being composed by an input method inside a text part, shown before it is committed.
 */
interface AddConstrainedCommand {

	/** Shows the composed text with the caret at the offset into it. */
	void setComposition(String string, int offset);

	/** Drops the composed text. */
	void cancel();
}

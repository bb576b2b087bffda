/*
 * The in-place editing contexts for a header and a footer, each with its context service id.
 */
package app.context;

/**
 * The contexts active while a part of a fretboard's text is edited in place.
 */
public enum EditorContext {
	HEADER("app.context.header"), FOOTER("app.context.footer");

	private final String id;

	EditorContext(String id) {
		this.id = id;
	}

	/** The id of the context in the workbench's context service. */
	public String getId() {
		return id;
	}
}

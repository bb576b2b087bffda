/*
 * Holds a fixed reference to one fretboard part, set at construction and returned by getContainer.
 */
package app.editor.connection;

/**
 * The fretboard part a move policy places parts in.
 */
public class UnusedCreationPolicy {

	private final ContainerPart container;

	public UnusedCreationPolicy(final ContainerPart container) {
		this.container = container;
	}

	public ContainerPart getContainer() {
		return container;
	}
}

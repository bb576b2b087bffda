/*
 * Lets callers run or undo an element's addition and strip its connections.
 */
package app.editor.commands;

/**
 * A command that adds an element and can take its connections off it.
 */
public interface ModelProvider {

	void execute();

	void undo();

	/** Removes the element's removable connections and detaches them. */
	void removeConnections();
}

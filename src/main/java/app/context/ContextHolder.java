/*
 * Stores the id of a workbench context, unchanged.
 */
package app.context;

/**
 * Holds the id of a workbench context to activate.
 */
public class ContextHolder {

	private final String contextId;

	public ContextHolder(String contextId) {
		this.contextId = contextId;
	}

	public String getContextId() {
		return contextId;
	}
}

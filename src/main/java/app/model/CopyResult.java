/*
 * Wraps the two maps a ModelCopier builds; only classes in this package can create it.
 */
package app.model;

import java.util.Map;

/**
 * What a ModelCopier made: each copied element and connection, keyed by its original.
 */
public class CopyResult {
	private final Map copies;

	private final Map connections;

	CopyResult(Map copies, Map connections) {
		// The maps are kept as passed, so callers read the very maps the copier filled.
		this.copies = copies;
		this.connections = connections;
	}

	/** The copy of each original element. */
	public Map getCopyMap() {
		return copies;
	}

	/** The copy of each original connection whose both ends were copied. */
	public Map getConnectionMap() {
		return connections;
	}
}

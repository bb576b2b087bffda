/*
 * Names the connection kinds and groups the two barre kinds, which both predicates treat alike.
 */
package app.model;

/**
 * The kind of a connection between note markers.
 */
public enum ConnectionGraph {
	SOLID, DASHED, ELLIPTICAL_BARRE, BARRE;

	/** True for barres, whose ends must stay on one fret. */
	public boolean isActive() {
		return this == BARRE || this == ELLIPTICAL_BARRE;
	}

	/** True when moving one end of the connection moves the other end with it (barres). */
	public boolean isAutoArrange() {
		// isAutoArrange returns whatever isActive returns, so the two can never disagree.
		return isActive();
	}
}

/*
 * Stand-in for Nebula's ExpoOut movement (not served by any reachable registry): fast start, slow end.
 */
package org.eclipse.nebula.animation.movement;

public class ExpoOut {

	/** @return the share of the way done after the share {@code t} (0..1) of the time */
	public double getValue(double t) {
		return t >= 1 ? 1 : 1 - Math.pow(2, -10 * t);
	}
}

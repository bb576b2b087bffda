/*
 * Stand-in for Nebula's animation effect type (not served by any reachable registry): what AnimationRunner plays.
 */
package org.eclipse.nebula.animation.effects;

public interface IEffect {

	long getLength();

	/** Shows the effect as it is after the given time. */
	void applyEffect(long elapsed);

	/** Called once when the effect has run its length. */
	void done();
}

/*
 * Stand-in for Nebula's ParallelEffect (not served by any reachable registry): runs several effects together.
 */
package org.eclipse.nebula.animation.effects;

public class ParallelEffect implements IEffect {

	private final IEffect[] effects;
	private final Runnable onStop;

	/**
	 * onCancel is ignored here, whereas Nebula runs it when the effect is cancelled.
	 */
	public ParallelEffect(IEffect[] effects, Runnable onStop, Runnable onCancel) {
		this.effects = effects;
		this.onStop = onStop;
	}

	@Override
	public long getLength() {
		long length = 0;
		for (IEffect effect : effects) {
			length = Math.max(length, effect.getLength());
		}
		return length;
	}

	@Override
	public void applyEffect(long elapsed) {
		for (IEffect effect : effects) {
			effect.applyEffect(Math.min(elapsed, effect.getLength()));
		}
	}

	@Override
	public void done() {
		for (IEffect effect : effects) {
			effect.done();
		}
		if (onStop != null) {
			onStop.run();
		}
	}
}

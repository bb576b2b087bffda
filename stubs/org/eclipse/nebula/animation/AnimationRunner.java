/*
 * Stand-in for Nebula's animation runner (not served by any reachable registry). Only the members the project
 * calls: it plays an effect on the SWT UI thread, one frame every 20 ms, until the effect's length has passed.
 */
package org.eclipse.nebula.animation;

import org.eclipse.nebula.animation.effects.IEffect;
import org.eclipse.swt.widgets.Display;

public class AnimationRunner {

	private static final int FRAME = 20;

	public void runEffect(final IEffect effect) {
		final Display display = Display.getCurrent();
		final long start = System.currentTimeMillis();
		display.timerExec(0, new Runnable() {
			@Override
			public void run() {
				long elapsed = System.currentTimeMillis() - start;
				if (elapsed >= effect.getLength()) {
					effect.applyEffect(effect.getLength());
					effect.done();
				} else {
					effect.applyEffect(elapsed);
					display.timerExec(FRAME, this);
				}
			}
		});
	}
}

/*
 * Stand-in for Nebula's SetBoundsEffect (not served by any reachable registry): moves a control's bounds from
 * one rectangle to another along a movement curve.
 */
package org.eclipse.nebula.animation.effects;

import org.eclipse.nebula.animation.movement.ExpoOut;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;

public class SetBoundsEffect implements IEffect {

	private final Control control;
	private final Rectangle from;
	private final Rectangle to;
	private final long length;
	private final ExpoOut movement;
	private final Runnable onStop;

	/**
	 * onCancel is ignored here, whereas Nebula runs it when the effect is cancelled.
	 */
	public SetBoundsEffect(Control control, Rectangle from, Rectangle to, long length, ExpoOut movement,
			Runnable onStop, Runnable onCancel) {
		this.control = control;
		this.from = from;
		this.to = to;
		this.length = length;
		this.movement = movement;
		this.onStop = onStop;
	}

	@Override
	public long getLength() {
		return length;
	}

	@Override
	public void applyEffect(long elapsed) {
		if (control.isDisposed()) {
			return;
		}
		double f = movement.getValue(length == 0 ? 1 : (double) elapsed / length);
		control.setBounds(step(from.x, to.x, f), step(from.y, to.y, f), step(from.width, to.width, f),
				step(from.height, to.height, f));
	}

	private static int step(int a, int b, double f) {
		return (int) Math.round(a + (b - a) * f);
	}

	@Override
	public void done() {
		if (onStop != null) {
			onStop.run();
		}
	}
}

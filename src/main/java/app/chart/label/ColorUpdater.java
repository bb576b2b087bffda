/*
 * Swaps one colour of a figure for a cached colour built from an RGB. The new colour is applied
 * before the old one is released, and the target is optionally repainted.
 */
package app.chart.label;

import org.eclipse.draw2d.Figure;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;

import app.editor.graphics.ColorCache;

/**
 * Replaces one color of a figure: takes the new color from the {@link ColorCache}, hands it to
 * {@link #applyColor(Color)}, releases the old one and repaints the target.
 */
abstract class ColorUpdater {

	private final Figure target;

	private final Color current;

	private final RGB rgb;

	ColorUpdater(Figure target, Color current, RGB rgb) {
		this.target = target;
		this.current = current;
		this.rgb = rgb;
	}

	protected abstract void applyColor(Color c);

	void apply() {
		apply(true);
	}

	/**
	 * Applies the color unless it is already the current one.
	 *
	 * @param repaint whether to repaint the target afterwards
	 */
	void apply(boolean repaint) {
		// Returns early only when both colours exist and share an RGB. A null rgb with a current
		// colour still goes on and applies null.
		if (current != null && rgb != null && rgb.equals(current.getRGB())) {
			return;
		}
		applyColor(rgb == null ? null : ColorCache.getColor(rgb));
		ColorCache.releaseColor(current);
		if (repaint) {
			target.repaint();
		}
	}
}

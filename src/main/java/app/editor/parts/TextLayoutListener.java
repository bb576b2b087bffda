/*
 * Wraps a zoom supplier so the text layout always reads the current zoom, not a value captured at
 * construction.
 */
package app.editor.parts;

import java.util.function.Supplier;

/**
 * Tells the text layout of the diagram the zoom it is shown at, read anew on each call.
 */
public class TextLayoutListener {

	private final Supplier<Double> zoom;

	public TextLayoutListener(Supplier<Double> zoom) {
		this.zoom = zoom;
	}

	/** The current zoom of the diagram (1 for 100%). */
	public double getZoom() {
		// Calls the supplier on every call, so zoom changes show without a new listener.
		return zoom.get();
	}
}

/*
 * Holds one static rendering flag, exposed read-only through isFullOpacity; the flag starts false.
 */
package app.chart.util.settings;

/**
 * Settings of the current rendering.
 */
public final class RenderSettings {

	private static boolean fullOpacity;

	private RenderSettings() {
	}

	/**
	 * Whether shadows are painted without transparency.
	 */
	public static boolean isFullOpacity() {
		return fullOpacity;
	}
}

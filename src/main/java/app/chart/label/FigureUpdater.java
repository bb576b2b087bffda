/*
 * Relays figure-move and layout-done notices through two static helpers, so code in the same
 * package can trigger the protected callbacks on any updater.
 */
package app.chart.label;

/**
 * Keeps something in step with a figure: told when the figure moves and when its layout is done.
 */
abstract class FigureUpdater {

	/** Called when the watched figure has moved or changed size. */
	protected abstract void figureMoved();

	/** Called after the watched figure has been laid out. */
	protected abstract void layoutDone();

	static void handleFigureMoved(FigureUpdater updater) {
		updater.figureMoved();
	}

	static void refresh(FigureUpdater updater) {
		updater.layoutDone();
	}
}

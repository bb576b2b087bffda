/*
 * A single AppState is made when the class loads and shared by every caller of current.
 */
package app.model.chart;

/**
 * Holds the application's one AppState.
 */
public final class AppStateHolder {
	private static final AppState CURRENT = new AppState();

	private AppStateHolder() {
	}

	public static AppState current() {
		return CURRENT;
	}
}

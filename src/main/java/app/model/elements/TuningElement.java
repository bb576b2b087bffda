package app.model.elements;

/**
 * A tunable element whose tuning the tuning editor may change.
 */
public interface TuningElement extends TunableElement {
	/** Called once the tuning editor has changed the tuning in place. */
	void refreshTuning();
}

/*
 * Holds the instrument model in use and a supplier for new models. The default supplier builds a
 * new FretboardModel with Tuning.STANDARD each time it is called.
 */
package app.model.chart;

import java.util.function.Supplier;

import app.studio.model.music.tuning.Tuning;

/**
 * Application-wide chart state: the instrument model in use and the template new instrument
 * models are made from (at first, a guitar in standard tuning).
 */
public class AppState {
	private Object currentModel;

	private Supplier<?> defaultTemplate = () -> new FretboardModel(Tuning.STANDARD);

	/** The instrument model in use, or null. */
	public Object getCurrentModel() {
		return currentModel;
	}

	public void setCurrentModel(Object model) {
		currentModel = model;
	}

	public Supplier<?> getDefaultTemplate() {
		return defaultTemplate;
	}

	public void setDefaultTemplate(Supplier<?> template) {
		defaultTemplate = template;
	}

	/** A new instrument model made from the template. */
	public Object createModel(Supplier<?> template) {
		// Uses the given supplier, not the stored default. Each call makes a new model and leaves
		// the current model unchanged.
		return template.get();
	}
}

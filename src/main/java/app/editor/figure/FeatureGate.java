package app.editor.figure;

import app.core.common.ServiceRegistry;
import app.core.common.feature.FeatureService;

class FeatureGate {
	static FeatureGate create() throws WrappedException {
		// The feature service decides whether the enabled gate is used
		if (((FeatureService) ServiceRegistry.getInstance().getService(FeatureService.class)).getState().toBoolean()) {
			return new EnabledFeatureGate();
		}
		// Reached when the feature state is false. This base gate still reports enabled, because
		// isSupported returns true.
		return new FeatureGate();
	}
	
	/**
	 * Final, so subclasses change the answer only by overriding isSupported.
	 */
	final boolean isEnabled() {
		return isSupported();
	}
	
	/**
	 * Returns {@code true}; subclasses may answer otherwise.
	 */
	
	boolean isSupported() {
		return true;
	}

	/**
	 * Returns the given {@code WrappedException} unchanged, for re-throwing.
	 * 
	 * @param e
	 * @return WrappedException
	 */
	
	private static WrappedException asFailure(WrappedException e) {
		return e;
	}
	
	void validate() throws WrappedException {
		// NOP
	}
}

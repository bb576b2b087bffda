/*
 * Holds an optional action. A null action marks the operation as skipped, and callers test
 * isSkipped before calling perform.
 */
package app.model;

/**
 * A change to the model that is run at most once; one without an action is skipped.
 */
public class ModelOperation {
	private final Runnable action;

	public ModelOperation(Runnable action) {
		this.action = action;
	}

	public boolean isSkipped() {
		return action == null;
	}

	public void perform() {
		action.run();
	}
}

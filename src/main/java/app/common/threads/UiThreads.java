/*
 * Runs code on the SWT display thread and returns its result to the caller.
 */
package app.common.threads;

import java.util.function.Supplier;

import org.eclipse.swt.widgets.Display;

/**
 * Runs code on the user interface thread.
 */
public final class UiThreads {

	private UiThreads() {
	}

	/** Runs the code on the display thread, waiting for its result when called from another thread. */
	public static <T> T syncCall(Supplier<T> code) {
		// A current display means the caller is already on the UI thread, so the code runs
		// directly.
		if (Display.getCurrent() != null)
			return code.get();
		// A one-element array lets the lambda hand the result out, since it cannot assign a local.
		Object[] result = new Object[1];
		// syncExec blocks the calling thread until the code has run.
		Display.getDefault().syncExec(() -> result[0] = code.get());
		@SuppressWarnings("unchecked")
		T value = (T) result[0];
		return value;
	}
}

/*
 * Runs code on the SWT display thread and returns its result untyped.
 */
package app.common.ui;

import java.util.function.Supplier;

import org.eclipse.swt.widgets.Display;

/**
 * Runs code on the user interface thread and hands back its result.
 */
public final class SafeInvoker {

	private SafeInvoker() {
	}

	/** Runs the code on the display thread, waiting for it when called from another thread. */
	public static Object invoke(Supplier<?> code) {
		Display display = Display.getCurrent();
		// Already on the UI thread: run directly.
		if (display != null)
			return code.get();
		Object[] result = new Object[1];
		// The array carries the result out of the lambda; syncExec waits for the code to finish.
		Display.getDefault().syncExec(() -> result[0] = code.get());
		return result[0];
	}
}

/*
 * Stand-in for org.eclipse.jface.util.Assert, which GEF 3.2 calls and the 4.34 JFace no longer holds.
 * Shipped as a fragment of org.eclipse.jface. Only the members GEF calls.
 */
package org.eclipse.jface.util;

public final class Assert {

	private Assert() {
	}

	public static boolean isTrue(boolean expression) {
		return isTrue(expression, "");
	}

	/**
	 * A failed check here throws IllegalArgumentException, as does isNotNull, whereas JFace's
	 * Assert throws its own nested AssertionFailedException.
	 */
	public static boolean isTrue(boolean expression, String message) {
		if (!expression) {
			throw new IllegalArgumentException("assertion failed: " + message);
		}
		return expression;
	}

	public static void isNotNull(Object object) {
		isNotNull(object, "");
	}

	public static void isNotNull(Object object, String message) {
		if (object == null) {
			throw new IllegalArgumentException("null argument: " + message);
		}
	}
}

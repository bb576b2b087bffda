/*
 * Static access to the feedback state data a request carries, computed through a caller's
 * function.
 */
package app.editor.policy.util;

import app.editor.policy.RequestProperties;

import java.util.function.Function;

import org.eclipse.gef.Request;

/**
 * The feedback state map of a request.
 */
public final class RequestExtendedData {

	private RequestExtendedData() {
	}

	public static Object computeIfAbsent(final Request request, final Function mappingFunction) {
		// Goes through the feedbackStates key, the same object CommandRegistry exposes under that
		// name.
		return RequestProperties.feedbackStates.computeData(request, mappingFunction);
	}
}

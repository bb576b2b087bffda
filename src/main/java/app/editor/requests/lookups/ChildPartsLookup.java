/*
 * Reads the parts a request acts on under the shared editParts key, returned untyped.
 */
package app.editor.requests.lookups;

import app.editor.policy.RequestProperties;

import org.eclipse.gef.Request;

/**
 * The parts a request acts on.
 */
public final class ChildPartsLookup {

	private ChildPartsLookup() {
	}

	public static Object get(final Request request) {
		return RequestProperties.editParts.getData(request);
	}
}

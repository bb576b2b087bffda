/*
 * Reads a request's selection sync data under the key that CommandRegistry and RequestUtils also
 * alias.
 */
package app.editor.requests.lookups;

import app.editor.policy.RequestProperties;

import org.eclipse.gef.Request;

/**
 * The selection sync a request carries.
 */
public final class SelectionLookup {

	private SelectionLookup() {
	}

	public static Object get(final Request request) {
		return RequestProperties.selectionSync.getData(request);
	}
}

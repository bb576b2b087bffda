/*
 * Wraps a LocalResourceManager as a ResourceProvider. It returns the manager unchanged and always
 * reports the inherited DEFAULT_FLOW_ROOT constant as the flow root.
 */
package app.chart.label;

import org.eclipse.jface.resource.LocalResourceManager;
import org.eclipse.jface.resource.ResourceManager;

import app.editor.connection.FlowRoot;
import app.chart.editor.connection.ResourceProvider;

/**
 * An adapter that makes a {@link LocalResourceManager} satisfy the
 * {@link ResourceProvider} interface.
 */
class ResourceProviderAdapter implements ResourceProvider {

	/**
	 * Stored as given with no null check, so a null manager is later returned as null.
	 */
	private final LocalResourceManager resourceManager;

	ResourceProviderAdapter(LocalResourceManager resourceManager) {
		this.resourceManager = resourceManager;
	}

	@Override
	public ResourceManager getResourceManager() {
		return resourceManager;
	}

	@Override
	public FlowRoot getFlowRoot() {
		return DEFAULT_FLOW_ROOT;
	}

}

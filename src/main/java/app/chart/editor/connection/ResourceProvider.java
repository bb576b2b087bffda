/*
 * Exposes a JFace ResourceManager and a FlowRoot to figures. DEFAULT_FLOW_ROOT is an interface
 * constant, so every implementation that returns it shares one instance.
 */
package app.chart.editor.connection;

import org.eclipse.jface.resource.ResourceManager;

import app.editor.connection.FlowRoot;

/**
 * Gives the resources figures are drawn with: a resource manager and the fonts of text figures.
 */
public interface ResourceProvider {

	/** The font cache shared by providers that keep none of their own. */
	FlowRoot DEFAULT_FLOW_ROOT = new FlowRoot();

	ResourceManager getResourceManager();

	FlowRoot getFlowRoot();
}

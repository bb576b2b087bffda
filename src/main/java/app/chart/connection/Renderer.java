/*
 * Exposes the JFace ResourceManager that figures draw text with.
 */
package app.chart.connection;

import org.eclipse.jface.resource.ResourceManager;

/**
 * Supplies what figures need to render text.
 */
public interface Renderer {

	ResourceManager getResourceManager();
}

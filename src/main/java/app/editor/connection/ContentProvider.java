/*
 * A figure exposes the document it shows and the resource manager it paints with.
 */
package app.editor.connection;

import org.eclipse.jface.resource.ResourceManager;

/**
 * A figure that knows the document it shows and the resources to paint it with.
 */
public interface ContentProvider {

	EditorContent getContent();

	ResourceManager getResourceManager();
}

/*
 * Declares one method returning an ImageDescriptor, for types that supply an icon.
 */
package app.palette;

import org.eclipse.jface.resource.ImageDescriptor;

public interface IconProvider {
	public ImageDescriptor getIcon();
}

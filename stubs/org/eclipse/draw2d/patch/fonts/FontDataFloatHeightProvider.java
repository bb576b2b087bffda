// Stands in for org.eclipse.draw2d.patch.fonts.FontDataFloatHeightProvider, a font patch absent
// from draw2d 3.2.100: the height of a font in points. Only the members the project calls.
package org.eclipse.draw2d.patch.fonts;

import org.eclipse.swt.graphics.FontData;

public final class FontDataFloatHeightProvider {

	private static final FontDataFloatHeightProvider INSTANCE = new FontDataFloatHeightProvider();

	private FontDataFloatHeightProvider() {
	}

	public static FontDataFloatHeightProvider getInstance() {
		return INSTANCE;
	}

	/** The height of the font in points. */
	public float getHeight(FontData data) {
		return data.getHeight();
	}
}

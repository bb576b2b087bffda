/*
 * Registers each .ttf file directly under the bundle's fonts folder with the current display, at
 * most once per run.
 */
package app.init;

import java.io.File;
import java.net.URL;
import java.util.Enumeration;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.swt.widgets.Display;

import app.plugin.Activator;

/**
 * Makes the fonts shipped in the plug-in's fonts folder known to the display, once, before text is
 * measured or drawn.
 */
public final class TextSetup {

	private static boolean initialized;

	private TextSetup() {
	}

	public static synchronized void initialize() {
		// Without the plug-in, or off the UI thread where there is no current display, the method
		// returns before setting the flag, so a later call can still load the fonts.
		if (initialized || Activator.getDefault() == null || Display.getCurrent() == null)
			return;
		// The flag is set before loading, so fonts that fail to load are not retried later.
		initialized = true;
		Enumeration<URL> fonts = Activator.getDefault().getBundle().findEntries("fonts", "*.ttf", false);
		while (fonts != null && fonts.hasMoreElements()) {
			try {
				// FileLocator gives a file URL for the bundle entry, so the display can load the
				// font by path.
				File font = new File(FileLocator.toFileURL(fonts.nextElement()).getPath());
				Display.getCurrent().loadFont(font.getPath());
			} catch (java.io.IOException e) {
				// a font that cannot be read is left out
			}
		}
	}
}

package app.init;

import java.io.File;
import java.net.URL;

import org.eclipse.swt.widgets.Display;

/**
 * Prepares text drawing once: loads the symbol fonts the plug-in ships under {@code fonts/}.
 */
public final class TextSetup {

	private static boolean initialized;

	private TextSetup() {
	}

	public static synchronized void initialize() {
		if (initialized) {
			return;
		}
		initialized = true;
		URL folder = TextSetup.class.getResource("/fonts/");
		if (folder == null || !"file".equals(folder.getProtocol())) {
			return;
		}
		File[] files = new File(folder.getPath()).listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			String name = file.getName().toLowerCase();
			if (name.endsWith(".ttf") || name.endsWith(".otf")) {
				Display.getDefault().loadFont(file.getAbsolutePath());
			}
		}
	}
}

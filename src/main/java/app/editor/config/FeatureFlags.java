/*
 * Holds static switches for drawing and behaviour that the rest of the editor reads. The platform
 * and the OS major version are fixed when the class loads, while the other flags are public and
 * can change at run time.
 */
package app.editor.config;

import org.eclipse.swt.SWT;

/**
 * Switches between the ways the program draws and behaves on the platforms it runs on.
 */
public final class FeatureFlags {

	/** The windowing systems the program tells apart. */
	public enum Platform {
		WIN32, COCOA, GTK, OTHER;

		/**
		 * Maps SWT's platform name to a constant, and any name not listed gives OTHER.
		 */
		static Platform current() {
			switch (SWT.getPlatform()) {
			case "win32":
				return WIN32;
			case "cocoa":
				return COCOA;
			case "gtk":
				return GTK;
			default:
				return OTHER;
			}
		}
	}

	/**
	 * Declared before the fields that read it: static initialisers run in order, so
	 * replaceCarriageReturns sees the platform already set.
	 */
	private static final Platform platform = Platform.current();

	/** The major version of the operating system. */
	public static final int osVersion = parseMajor(System.getProperty("os.version"));

	/** Whether the newer behaviours (insets, paste delay, caret scrolling) are on. */
	public static boolean enabled = true;

	/** Whether a context menu first selects the part under the mouse. */
	public static boolean contextSelection = true;

	/** Whether carriage returns are replaced when measuring edited text (Windows line ends). */
	public static boolean replaceCarriageReturns = platform == Platform.WIN32;

	/** Whether label text is moved one pixel for the platform's font baseline. */
	public static boolean adjustBaseline;

	/** Whether symbol runs in labels get extra spacing. */
	public static boolean adjustSpacing;

	/** Whether rectangle markers use the outline insets for their text. */
	public static boolean useOutlineInsets;

	/** Whether markers use the insets scaled to their size. */
	public static boolean useScaledInsets;

	private FeatureFlags() {
	}

	public static Platform getPlatform() {
		return platform;
	}

	private static int parseMajor(String version) {
		if (version == null) {
			return 0;
		}
		int end = 0;
		// Reads only the leading digits, so "10.15.7" gives 10 and an empty or non-numeric string
		// gives 0.
		while (end < version.length() && Character.isDigit(version.charAt(end))) {
			end++;
		}
		return end == 0 ? 0 : Integer.parseInt(version.substring(0, end));
	}
}

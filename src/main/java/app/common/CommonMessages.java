/*
 * Loads shared UI texts; NLS fills each public static field from the bundle key with the same
 * name.
 */
package app.common;

import org.eclipse.osgi.util.NLS;

/**
 * Texts shared by the editors, from app/common/messages.properties.
 */
public class CommonMessages extends NLS {
	private static final String BUNDLE_NAME = "app.common.messages";

	public static String CommonMessages_messageSavingToBackupsFolderDisallowed;

	public static String CommonMessages_saveDiagramAs;

	static {
		// Runs once, when the class loads, before any field is read.
		NLS.initializeMessages(BUNDLE_NAME, CommonMessages.class);
	}

	private CommonMessages() {
	}
}

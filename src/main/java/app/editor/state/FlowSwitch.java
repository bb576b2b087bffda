/*
 * Holds two static flags shared across the whole program. Both are false until set, and the
 * setters overwrite them with no check and no notification.
 */
package app.editor.state;

/**
 * A switch shared by the editors: whether it is active, and a toggle flipped as viewers are set up.
 */
public final class FlowSwitch {

	private static boolean active;

	private static boolean toggled;

	private FlowSwitch() {
	}

	public static boolean isActive() {
		return active;
	}

	public static void setActive(boolean value) {
		active = value;
	}

	public static boolean isToggled() {
		return toggled;
	}

	public static void setToggled(boolean value) {
		toggled = value;
	}
}

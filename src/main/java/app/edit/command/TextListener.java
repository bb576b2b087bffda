/*
 * Callback receiving changed text; CommandHub passes null when the session switches.
 */
package app.edit.command;

@FunctionalInterface
public interface TextListener {
	void onText(String text);
}

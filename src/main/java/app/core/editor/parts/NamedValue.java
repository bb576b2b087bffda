/*
 * A constant told apart only by identity; its name is stored but never exposed.
 */
package app.core.editor.parts;

/**
 * A constant told apart by its name.
 */
public class NamedValue {

	/**
	 * Object's equals is not overridden, so two values with the same name are still different.
	 */
	private final String name;

	public NamedValue(String name) {
		this.name = name;
	}
}

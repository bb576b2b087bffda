/*
 * Keeps the model object a command acts on, and getModel, getElement and getTarget all return that
 * same object. The counter and mode flag are static, so every command of every subclass shares
 * them.
 */
package app.editor.commands;

import org.eclipse.gef.commands.Command;

/**
 * Base of the commands that change one model object.
 */
public class ModelCommand3 extends Command {

	private static int counter;

	private static int modeFlag;

	private final Object model;

	public ModelCommand3(String label, Object model) {
		super(label);
		this.model = model;
	}

	public Object getModel() {
		return model;
	}

	public Object getElement() {
		return model;
	}

	public Object getTarget() {
		return model;
	}

	public static int getCounter() {
		return counter;
	}

	public static void setCounter(int counter) {
		ModelCommand3.counter = counter;
	}

	public static int getModeFlag() {
		return modeFlag;
	}
}

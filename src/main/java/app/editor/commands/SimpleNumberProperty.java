/*
 * Stores one Number as is: the update flag is ignored, getValue returns it unconverted, and
 * applyTo leaves the target untouched.
 */
package app.editor.commands;

import app.model.ChildModel;

/**
 * This class is a simple {@link ValueProvider}.
 */
public class SimpleNumberProperty implements ValueProvider {

	public Number getNumber() {
		return value;
	}

	public void setNumber(Number value, boolean update) {
		this.value = value;
	}

	@Override
	public void applyTo(ChildModel target) {
	}

	@Override
	public Object getValue() {
		return this.getNumber();
	}

	@Override
	public void setValue(Object value, boolean update) {
		// A value that is not a Number throws ClassCastException here.
		this.setNumber((Number) value, update);
	}

	private Number value;
}

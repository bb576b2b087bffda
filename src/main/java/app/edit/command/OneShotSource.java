/*
 * Clipboard content holding a value that can be read until consume is called; afterwards getValue
 * returns null.
 */
package app.edit.command;

public class OneShotSource implements ClipboardContent {
	private final Object value;
	private boolean consumed;
	
	public OneShotSource(Object value) {
		this.value = value;
	}

	@Override
	public Object getValue() {
		return hasValue() ? value : null;
	}
	
	@Override
	public boolean hasValue() {
		return !consumed;
	}
	
	@Override
	public void consume() {
		consumed = true;
	}
}

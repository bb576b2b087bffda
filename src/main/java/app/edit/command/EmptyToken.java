/*
 * Clipboard content that never has a value; consume does nothing.
 */
package app.edit.command;

class EmptyToken implements ClipboardContent {
	@Override
	public Object getValue() {
		return null;
	}
	
	@Override
	public void consume() {
		
	}
	
	@Override
	public boolean hasValue() {
		return false;
	}
}

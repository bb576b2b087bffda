/*
 * Clipboard content that wraps another source and a value: the value is available only while this
 * wrapper is unconsumed and the wrapped source still has one, and consume marks both consumed.
 */
package app.edit.command;

import app.editor.commands.ModelCommand2;

public class GuardedSource implements ClipboardContent {
	private final ClipboardContent source;
	private final Object value;
	private boolean consumed;
	
	public GuardedSource(Object value, ClipboardContent source) {
		this.source = source;
		this.value = value;
		if (!ModelCommand2.canRun()) {
			CommandHub.setInitState(CommandHub.getInitState() + 1);
		}
	}
	
	@Override
	public boolean hasValue() {
		if (consumed) {
			return false;
		}
		return source.hasValue();
	}
	
	@Override
	public Object getValue() {
		// Returns null once either side is used up.
		return hasValue() ? value : null;
	}
	
	@Override
	public void consume() {
		consumed = true;
		source.consume();
	}
}

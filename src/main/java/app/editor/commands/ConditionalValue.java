/*
 * Wraps a fixed value whose availability depends on another ValueSource and on its own cancelled
 * flag. Cancelling it also cancels the wrapped source.
 */
package app.editor.commands;

import app.editor.core.EditorState;

public class ConditionalValue implements ValueSource
{
    private final Object value;
    private final ValueSource source;
    private boolean cancelled;

    public ConditionalValue(Object value, ValueSource source)
    {
        this.source = source;
        int code = CommandDispatcher.initCode();
        this.value = value;
        // While EditorState is unset, state becomes initCode()+1, which is 1 when state was
        // already non-zero.
        if (!EditorState.isSet())
            CommandDispatcher.setState(code + 1);
    }

    @Override
    public boolean hasValue() {
        // Once cancelled, the wrapper reports no value even if the source still has one.
        if (this.cancelled) return false;
        if (!this.source.hasValue()) return false;
        return true;
    }

    @Override
    public Object getValue() {
        // Returns the stored value only while hasValue holds, otherwise null.
        return this.hasValue() ? this.value : null;
    }

    @Override
    public void cancel() {
        this.cancelled = true;
        this.source.cancel();
    }
}

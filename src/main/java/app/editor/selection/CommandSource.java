/*
 * Defines a selection-driven edit source that reports whether it is enabled, refreshes itself,
 * tracks selected text positions and restyles an EditCommand.
 */
package app.editor.selection;

import app.clipboard.paste.EditCommand;
import app.core.model.TextPosition;

import org.eclipse.gef.commands.Command;

public interface CommandSource {
    
    public boolean isEnabled();
    
    public void refresh();

    public EditCommand applyStyle(EditCommand cmd);
    
    public void addSelection(TextPosition position);
    public void removeSelection(TextPosition position);
    
    /**
     * The cast succeeds only when the implementing class also extends Command; any other
     * implementor gets a ClassCastException here.
     */
    public default Command toCommand() {
        return (Command) this;
    }
    
}

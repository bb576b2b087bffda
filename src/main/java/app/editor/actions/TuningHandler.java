/*
 * Command handler that hands tuning edits to the active editor's EditTuningHandler adapter.
 */
package app.editor.actions;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Edits the tunings of the active editor's document through the editor's {@link EditTuningHandler}.
 */
public class TuningHandler extends AbstractHandler {

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
        // getActiveEditorChecked throws ExecutionException when no editor is active; the editor
        // must also offer the adapter.
        HandlerUtil.getActiveEditorChecked(event).getAdapter(EditTuningHandler.class).editTuning();
        // Handlers return null as their result.
        return null;
    }
}

/*
 * Base JFace action that takes its enabled state from the subclass's calculateEnabled and runs GEF
 * commands on the command stack it gets from an EditorOutlinePage context. Both constructors set
 * the context and then call init, so an init override can already read getContext. With
 * autoRefresh on, each isEnabled query recomputes the state; with it off, the state changes only
 * through update.
 */
package app.editor.actions;

import app.editor.grid.EditorOutlinePage;
import org.eclipse.gef.Disposable;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.ui.actions.UpdateAction;
import org.eclipse.jface.action.Action;

/** Action whose enabled state is calculated from its context;
 * commands run on the context's command stack.
 */

public abstract class CommandAction extends Action
    implements Disposable, UpdateAction 
{
    private EditorOutlinePage context; // source of the command stack
    private boolean autoRefresh = true; // disable for manual
    
    public CommandAction(EditorOutlinePage context) {
        setContext(context); // polymorphic
        init(); // polymorphic
    }
    
    // with an explicit action style
    public CommandAction(EditorOutlinePage context, int style) {
        // No text, only the given JFace style, such as a check-box style.
        super(null, style); 
        setContext(context); // polymorphic
        init(); // polymorphic
    }

    /* return true if the action should be enabled
     */
    
    protected abstract boolean calculateEnabled();

    @Override
    public void dispose() {
    }
    
    /**
     * A null command, or one whose canExecute is false, is dropped without error; the context must
     * be set, since the stack comes from it.
     */
    protected void executeCommand(Command command) {
        try {
            if (command != null && command.canExecute()) {
                getCommandStack().execute(command);
            }
        } catch (RuntimeException e) {
            throw passThrough(e);
        }
    }

    protected CommandStack getCommandStack() {
        return (CommandStack) getContext().adaptTo(CommandStack.class);
    }

    protected EditorOutlinePage getContext() {
        return context;
    }

    protected void init() {
    }

    @Override
    public boolean isEnabled() {
        try
        {
            // setEnabled stores the fresh value, so super.isEnabled returns it; with auto-refresh
            // off, the last stored value comes back unchanged.
            if (autoRefresh) {
                setEnabled(calculateEnabled());
            }
            return super.isEnabled();
        }
        catch (RuntimeException e)
        {
            throw passThrough(e);
        }
    }

    protected void refreshEnabled() {
        setEnabled(calculateEnabled());
    }
    
    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    protected void setContext(EditorOutlinePage context) {
        this.context = context;
    }

    @Override
    public void update() {
        refreshEnabled();
    }
    
    /**
     * A missing command or label yields an empty string, so callers need no null check.
     */
    protected String getCommandLabel(Command command) {
        if (command == null || command.getLabel() == null) {
            return  "" ; //$NON-NLS-1$
        }
        return command.getLabel();
    }

    private static RuntimeException passThrough(RuntimeException e){return e;}
}

/*
 * SWT listener that calls ToggleCommands.toggle with the inverse of the owner button's current
 * selection state.
 */
package app.editor.actions;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

class SelectionHandler implements SelectionListener {
    
    final ToggleOwner owner;
    
    SelectionHandler(ToggleOwner owner) {
        this.owner = owner;
    }
    
    public void widgetSelected(SelectionEvent event) {
        ToggleCommands.toggle(!ToggleOwner.getButton(owner).getSelection());
    }

    public void widgetDefaultSelected(SelectionEvent event) {
        // Default selection takes the same path as a normal selection.
        widgetSelected(event);
    }
    
    private static RuntimeException passThrough(RuntimeException e){return e;}
}

/*
 * Resets the timer of a selection edit action when a menu hides, then unregisters itself, so each
 * registration handles exactly one hide.
 */
package app.editor.grid;

import app.editor.actions.SelectionEditAction;

import org.eclipse.jface.action.IMenuListener2;
import org.eclipse.jface.action.IMenuManager;

final class MenuHideListener implements IMenuListener2 {
    private SelectionEditAction editor;
    final MenuOwner owner;

    public MenuHideListener(MenuOwner owner, SelectionEditAction editor) {
        this.owner = owner;
        this.editor = editor;
    }

    public void menuAboutToHide(IMenuManager manager) {
        this.editor.resetTime();
        // Removing the listener here stops later shows and hides of the same menu from resetting
        // the action again.
        manager.removeMenuListener(this);
    }

    @Override
    public void menuAboutToShow(IMenuManager manager) {
    }
}

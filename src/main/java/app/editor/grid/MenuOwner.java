package app.editor.grid;

/**
 * The owner of a context menu that a {@link MenuHideListener} is registered on.
 */
interface MenuOwner {
}

package app.editor.commands;

/**
 * Owner of the element references whose copies it places.
 */
public interface CopyContext {
}

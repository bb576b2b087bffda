package app.editor.commands;

/**
 * A command kept in the shared part cache.
 */
public interface PartCommand {
}

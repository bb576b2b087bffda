package app.editor.connection;

/**
 * Marks parts that show no move or resize handles when selected.
 */
public interface HandlelessPart {
}

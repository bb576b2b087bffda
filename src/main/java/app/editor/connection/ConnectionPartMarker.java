/*
 * Marks line and shape parts and exposes their model.
 */
package app.editor.connection;

/**
 * Marks the edit parts of free page elements drawn as lines or shapes.
 */
public interface ConnectionPartMarker {

	Object getModel();
}

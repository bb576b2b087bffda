package app.editor.selection;

/**
 * Adapter key: text parts hand a request for it to the element part they lie in.
 */
public interface ElementAdapter {
}

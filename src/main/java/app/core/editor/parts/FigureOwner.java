package app.core.editor.parts;

/**
 * The edit part that owns a text figure.
 */
public interface FigureOwner {
}

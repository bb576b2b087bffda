package app.editor.model;

import app.model.EditableElement;

/**
 * A page element drawn as a line with end decorations; a move shifts it and keeps its size.
 */
public abstract class ArrowModel extends EditableElement {
}

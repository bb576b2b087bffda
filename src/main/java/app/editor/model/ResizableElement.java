package app.editor.model;

import app.model.EditableElement;

/**
 * A page element whose bounds can be changed by dragging its handles.
 */
public abstract class ResizableElement extends EditableElement {
}

package app.editor.connection;

/**
 * The part of a whole text element.
 */
public interface EditorRoot extends Activatable {

	/** True while dragging over the text selects text instead of moving the element. */
	boolean isTreeDragEnabled();
}

/*
 * Wraps a document for a layer; the document is fixed at construction.
 */
package app.editor.connection;

import app.editor.model.ColorGroup;

/**
 * The document a diagram layer shows.
 */
public class EditorContent {

	private final ColorGroup document;

	public EditorContent(final ColorGroup document) {
		this.document = document;
	}

	public ColorGroup getDocument() {
		return document;
	}
}

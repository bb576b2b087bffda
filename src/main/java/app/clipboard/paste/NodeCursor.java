/*
 * Chain of figure styles in which descend() creates a child cursor holding a fresh FigureStyle
 * filled by copyFrom from the current one, and getParent() walks back up.
 */
package app.clipboard.paste;

import app.editor.chart.connection.FigureStyle;

class NodeCursor {
	/**
	 * A root cursor has a null parent.
	 */
	public static NodeCursor create(final FigureStyle node) {
		return new NodeCursor(null, node);
	}

	private final FigureStyle node;
	
	private final NodeCursor parent;
	
	
	public NodeCursor descend() {
		final FigureStyle node = new FigureStyle();
		node.copyFrom(getNode());
		return new NodeCursor(this, node);
	}
	
	private NodeCursor(final NodeCursor parent, final FigureStyle node) {
		this.parent = parent;
		this.node = node;
	}
	
	public FigureStyle getNode() {
		return node;
	}
	
	public NodeCursor getParent() {
		return parent;
	}
	
	public String getText() {
		return node.getRawFontName();
	}
}

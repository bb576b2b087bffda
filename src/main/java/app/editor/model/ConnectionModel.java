/*
 * Joins two ends and carries a line colour and width, firing a PROP_ event when either changes or
 * the ends are replaced. Ends are held as CompoundRequest values, but only ends that are
 * ChildModel instances are told about the connection, as source or as target. The attached flag
 * records whether it sits on its ends, so attach adds it once until detach clears the flag.
 * disconnect and apply take it off its ends; restore and invalidate put it back.
 */
package app.editor.model;

import org.eclipse.swt.graphics.RGB;

import app.model.ChildModel;
import app.model.CompoundRequest;
import app.model.ConnectionGraph;
import app.model.ModelElement;

/**
 * A connection drawn between two note markers (e.g. a barre), with its line colour and width.
 */
public class ConnectionModel extends ModelElement {
	public static final String PROP_LINE_COLOR = "lineColor";
	public static final String PROP_LINE_WIDTH = "lineWidth";
	public static final String PROP_ENDS = "ends";

	private CompoundRequest source;

	private CompoundRequest target;

	/**
	 * Stays null when the no-argument constructor is used.
	 */
	private ConnectionGraph graph;

	private RGB lineColor = new RGB(0, 0, 0);

	private float lineWidth = 1;

	private boolean attached;

	public ConnectionModel() {
	}

	public ConnectionModel(ConnectionGraph graph) {
		this.graph = graph;
	}

	/** The kind of connection (barre, curved, ...) with its rules. */
	public ConnectionGraph getGraph() {
		return graph;
	}

	public CompoundRequest getSource() {
		return source;
	}

	public CompoundRequest getTarget() {
		return target;
	}

	/** Joins the connection to new ends, leaving the old ones. */
	public void reconnect(CompoundRequest newSource, CompoundRequest newTarget) {
		// Detaching before the ends change lets the old ends drop this connection; attach then
		// adds it to the new ones.
		detach();
		source = newSource;
		target = newTarget;
		attach();
		firePropertyChange(PROP_ENDS, null, this);
	}

	/** Adds the connection to its ends. */
	public void attach() {
		// Keeps a second attach from adding the connection to its ends twice.
		if (attached)
			return;
		if (source instanceof ChildModel)
			((ChildModel) source).addSourceConnection(this);
		if (target instanceof ChildModel)
			((ChildModel) target).addTargetConnection(this);
		attached = true;
	}

	/** Removes the connection from its ends. */
	public void detach() {
		if (source instanceof ChildModel)
			((ChildModel) source).removeConnection(this);
		if (target instanceof ChildModel)
			((ChildModel) target).removeConnection(this);
		// Cleared even when it was not attached, so detach may be called any number of times.
		attached = false;
	}

	public void disconnect() {
		detach();
	}

	public void restore() {
		attach();
	}

	/** Takes the connection off its ends when the markers it joins are deleted. */
	public void apply() {
		detach();
	}

	/** Puts the connection back on its ends when their deletion is undone. */
	public void invalidate() {
		attach();
	}

	public boolean isAttached() {
		return attached;
	}

	/** Whether the connection is joined to its ends and so can be taken off them. */
	public boolean isRemovable() {
		return attached;
	}

	public RGB getLineColor() {
		return lineColor;
	}

	public void setLineColor(RGB color) {
		RGB old = lineColor;
		lineColor = color;
		firePropertyChange(PROP_LINE_COLOR, old, color);
	}

	public float getLineWidth() {
		return lineWidth;
	}

	public void setLineWidth(float width) {
		float old = lineWidth;
		lineWidth = width;
		firePropertyChange(PROP_LINE_WIDTH, old, width);
	}
}

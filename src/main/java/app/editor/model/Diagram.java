/*
 * Keeps the page entries of a diagram in display order and links each inserted entry back to this
 * diagram through setDiagram. Every change to the list fires a "children" property change.
 */
package app.editor.model;

import java.util.ArrayList;
import java.util.List;

import app.model.ModelElement;

/**
 * An ordered list of page entries.
 */
public class Diagram extends ModelElement {
	public static final String PROP_CHILDREN = "children";

	private final List<DiagramNode> children = new ArrayList<>();

	/**
	 * Returns the live list itself, so changes made through it fire no event and do not call
	 * setDiagram on the entries.
	 */
	@Override
	public List getChildren() {
		return children;
	}

	public int indexOf(Object child) {
		return children.indexOf(child);
	}

	public void insertChild(int index, DiagramNode child) {
		children.add(index, child);
		child.setDiagram(this);
		firePropertyChange(PROP_CHILDREN, null, child);
	}

	public void insertChildren(int index, List nodes) {
		// A negative index appends: with three entries and index -1 the nodes land at 3, 4 and 5
		// in list order.
		int i = index < 0 ? children.size() : index;
		for (Object node : nodes) {
			children.add(i++, (DiagramNode) node);
			((DiagramNode) node).setDiagram(this);
		}
		firePropertyChange(PROP_CHILDREN, null, nodes);
	}

	/** Moves a child to an index. */
	public void moveChild(int index, DiagramNode child) {
		if (children.remove(child)) {
			// The index is clamped against the shorter list: moving one of four entries to 10 puts
			// it last, at 3.
			children.add(Math.min(index, children.size()), child);
			firePropertyChange(PROP_CHILDREN, null, child);
		}
	}

	public void removeChild(DiagramNode child) {
		if (children.remove(child))
			firePropertyChange(PROP_CHILDREN, child, null);
	}
}

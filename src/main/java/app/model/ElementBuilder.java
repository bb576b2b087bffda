/*
 * Holds an ordered list of child nodes and keeps each child's container pointer in step with that
 * list. Each add or remove fires CHILDREN, which through Edge also reaches the enclosing Branch.
 * getDocument walks up the parents to the root to find that Branch. a, b and d are aliases of
 * attach, getChildren and detach.
 */
package app.model;

import java.util.ArrayList;
import java.util.List;

import app.core.model.Branch;
import app.editor.chart.connection.FigureStyle;

/**
 * A container node of a text element's content tree. The kind tells how the content flows:
 * 4 a block, 5 a page (the root), 6 an inline run of styled text, 8 a fretboard.
 */
public class ElementBuilder extends Edge {
	public static final String CHILDREN = "children";
	public static final String STYLE = "style";

	private final int kind;

	private final List<Edge> children = new ArrayList<Edge>();

	private FigureStyle style = new FigureStyle();

	public ElementBuilder(int kind) {
		this.kind = kind;
	}

	public int getKind() {
		return kind;
	}

	public FigureStyle getStyle() {
		return style;
	}

	public void setStyle(FigureStyle newStyle) {
		FigureStyle old = style;
		style = newStyle;
		firePropertyChange(STYLE, old, newStyle);
	}

	@Override
	public List getChildren() {
		// This is the live list. Changing it directly skips setContainer and the CHILDREN event;
		// getChildElements gives a copy instead.
		return children;
	}

	public List b() {
		return children;
	}

	public List getChildElements() {
		return new ArrayList(children);
	}

	public int indexOf(Edge child) {
		return children.indexOf(child);
	}

	/** Adds the child at the index; an index outside the list appends it. */
	public void attach(Edge child, int index) {
		// With three children, index 3, 7 or -1 all append at position 3.
		if (index < 0 || index > children.size())
			index = children.size();
		children.add(index, child);
		// The container is set before firing, so the event finds the document through the new
		// parent.
		child.setContainer(this);
		firePropertyChange(CHILDREN, null, child);
	}

	public void insertAt(Edge child, int index) {
		attach(child, index);
	}

	public void a(Edge child, int index) {
		attach(child, index);
	}

	public void detach(Edge child) {
		// The event fires only when the child was present. Its container is cleared so it no
		// longer reports to this tree.
		if (children.remove(child)) {
			child.setContainer(null);
			firePropertyChange(CHILDREN, child, null);
		}
	}

	public void d(Edge child) {
		detach(child);
	}

	/** A new empty container of the same kind, to hold a copy of the given child. */
	public ElementBuilder builderFor(Edge child) {
		// The child argument is ignored here; BlockContainer overrides this method to carry its
		// style and accessor into the copy.
		return new ElementBuilder(kind);
	}

	/** The text element whose content this container is part of, or null. */
	public Branch getDocument() {
		ElementBuilder root = this;
		// The walk climbs until a node has no ElementBuilder parent, and that root's container
		// must be a Branch.
		while (root.getParent() != null)
			root = root.getParent();
		return root.getContainer() instanceof Branch ? (Branch) root.getContainer() : null;
	}

	/** The container that new text fragments are appended to. */
	public ElementBuilder getSink() {
		return this;
	}

	/** Makes the run the only content of this container. */
	public void setModel(Path2 run) {
		// The loop iterates a copy because detach removes from children.
		for (Edge child : new ArrayList<Edge>(children))
			detach(child);
		attach(run, 0);
	}
}

/*
 * Keeps a text element's content as a tree rooted in one Group, whose container is set to this
 * element; the frame shape and the shadow are properties that fire changes. Both constructors
 * append top-level groups to the root in order, and the String form wraps its text in a single
 * paragraph. A copy gets a deep copy of the tree, linked back to the copy, so editing one
 * element's text never reaches the other.
 */
package app.core.model;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Iterator;
import java.util.List;

import app.model.BlockContainer;
import app.model.EditableElement;
import app.model.ModelElement;
import app.model.Path2;

/**
 * A text element on a page: a frame (shape, border shadow) around flowing text, held as groups
 * (paragraphs) of a root page container.
 */
public class Branch extends EditableElement {
	public static final String SHAPE = "shape";
	public static final String BORDER_SHADOW = "borderShadow";

	/**
	 * The instance initializer below runs before either constructor body, so attach already finds
	 * a root whose container is set.
	 */
	private Group root = new Group(5);

	private ShapeType shape = ShapeType.RECTANGLE;

	private boolean borderShadow;

	{
		root.setContainer(this);
	}

	/** A text element holding one paragraph with the given text. */
	public Branch(String text) {
		// The paragraph has kind 4 and the root has kind 5; Group.builderFor keeps a group's kind
		// for the builders it creates.
		Group paragraph = new BlockContainer(4);
		paragraph.append(new Path2(text));
		attach(paragraph);
	}

	/** A text element holding the given groups. */
	public Branch(List groups) {
		for (Iterator i = groups.iterator(); i.hasNext();)
			attach((Group) i.next());
	}

	/** The root container of the text. */
	public Group getContents() {
		return root;
	}

	@Override
	public List getChildren() {
		return root.getChildren();
	}

	/** Adds the group at the end of the text. */
	public void attach(Group group) {
		root.attach(group, -1);
	}

	public ShapeType getShape() {
		return shape;
	}

	public void setShape(ShapeType newShape) {
		ShapeType old = shape;
		shape = newShape;
		firePropertyChange(SHAPE, old, newShape);
	}

	public boolean isBorderShadow() {
		return borderShadow;
	}

	public void setBorderShadow(boolean shadow) {
		boolean old = borderShadow;
		borderShadow = shadow;
		firePropertyChange(BORDER_SHADOW, old, shadow);
	}

	/** Listens to this element and to every change of its text. */
	public void addListener(PropertyChangeListener listener) {
		addPropertyChangeListener(listener);
	}

	public void removeListener(PropertyChangeListener listener) {
		removePropertyChangeListener(listener);
	}

	public void documentChanged(PropertyChangeEvent event) {
		// Passes a text change event on unchanged to this element's listeners, so subscribers
		// added with addListener also hear text edits.
		listeners.firePropertyChange(event);
	}

	/** The copy gets its own copy of the text. */
	@Override
	protected ModelElement copyElement() {
		Branch copy = (Branch) super.copyElement();
		// Replaces the root the inherited copy carries with a deep copy, then points that copy's
		// container at the new element so the tree belongs to it.
		copy.root = root.deepCopy();
		copy.root.setContainer(copy);
		return copy;
	}
}

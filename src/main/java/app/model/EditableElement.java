/*
 * Keeps location and size as private draw2d objects and only hands out or takes in copies of them.
 * Each change fires LOCATION or SIZE. getPosition and moveTo are aliases of the location
 * accessors.
 */
package app.model;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;

import app.editor.model.ChildListModel;

/**
 * An element placed freely on a page (a fretboard, shape, text, image or line): its location and
 * size, in page coordinates.
 */
public class EditableElement extends ModelElement {
	public static final String LOCATION = "location";
	public static final String SIZE = "size";

	private Point location = new Point(0, 0);

	private Dimension size = new Dimension(-1, -1);

	/** The page that holds this element, or null. */
	public ChildListModel getParent() {
		return getContainer() instanceof ChildListModel ? (ChildListModel) getContainer() : null;
	}

	public Point getLocation() {
		// Because a copy is returned, changing the returned Point does not move the element;
		// setLocation must be called.
		return location.getCopy();
	}

	public void setLocation(Point newLocation) {
		Point old = location;
		location = newLocation.getCopy();
		// The old value is the replaced object itself, which no longer belongs to the element; the
		// new value is another copy.
		firePropertyChange(LOCATION, old, location.getCopy());
	}

	/** The location the element is moved to and from. */
	public Point getPosition() {
		return getLocation();
	}

	public void moveTo(Point newLocation) {
		setLocation(newLocation);
	}

	public Dimension getSize() {
		return size.getCopy();
	}

	public void setSize(Dimension newSize) {
		Dimension old = size;
		size = newSize.getCopy();
		// As with the location, the stored Dimension never leaves the element: it takes a copy in
		// and fires a copy out.
		firePropertyChange(SIZE, old, size.getCopy());
	}
}

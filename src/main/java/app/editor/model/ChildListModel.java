/*
 * Holds one page as an ordered list of elements, with later entries on top, along with a
 * background colour and a page size in a named unit. Every change to the list, the colour or the
 * size fires a property event named by a PROP_ constant. The page's container is its owning
 * ColorGroup. getSize turns the stored size into pixels at 96 per inch.
 */
package app.editor.model;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.swt.graphics.RGB;

import app.model.ModelElement;

/**
 * A page of a document: its size, background colour and the elements on it, in stacking order.
 */
public class ChildListModel extends ModelElement {
	public static final String PROP_CHILDREN = "children";
	public static final String PROP_BACKGROUND_COLOR = "backgroundColor";
	public static final String PROP_PAGE_SIZE = "pageSize";

	/** Pixels per inch. */
	private static final double PIXELS_PER_INCH = 96;

	private final List<ModelElement> children = new ArrayList<>();

	private RGB backgroundColor = new RGB(255, 255, 255);

	/**
	 * Defaults to Letter in inches, which getSize turns into 816 by 1056 pixels.
	 */
	private PageSize pageSize = new PageSize(8.5, 11, "in");

	@Override
	public List getChildren() {
		return children;
	}

	public List getItems() {
		return children;
	}

	/** Adds an element on top; false when it is already on the page. */
	public boolean addChild(ModelElement child) {
		// contains uses equals, so an element equal to one already on the page is refused and
		// fires nothing.
		if (children.contains(child))
			return false;
		children.add(child);
		child.setContainer(this);
		firePropertyChange(PROP_CHILDREN, null, child);
		return true;
	}

	/** Adds an element on top and hands it to the given consumer; false when it is already on the page. */
	public boolean addChild(ModelElement child, Consumer<? super ModelElement> added) {
		if (!addChild(child))
			return false;
		added.accept(child);
		return true;
	}

	/**
	 * Inserts at a stacking index with no duplicate check; an index outside 0 to size throws
	 * IndexOutOfBoundsException.
	 */
	public void addChild(int index, ModelElement child) {
		children.add(index, child);
		child.setContainer(this);
		firePropertyChange(PROP_CHILDREN, null, child);
	}

	/** Removes an element; false when it is not on the page. */
	public boolean removeChild(ModelElement child) {
		// Only the list and the event change here; the element's container is left as it was.
		if (!children.remove(child))
			return false;
		firePropertyChange(PROP_CHILDREN, child, null);
		return true;
	}

	public void attach(ModelElement element) {
		addChild(element);
	}

	public void detach(ModelElement element) {
		removeChild(element);
	}

	public void addElement(ModelElement element) {
		addChild(element);
	}

	public void removeElement(ModelElement element) {
		removeChild(element);
	}

	/** Moves the element at one stacking index to another. */
	public void moveChild(int from, int to) {
		// The target index counts after removal: with A, B, C, moveChild(0, 2) gives B, C, A.
		ModelElement child = children.remove(from);
		children.add(to, child);
		firePropertyChange(PROP_CHILDREN, null, child);
	}

	/** The document that holds this page. */
	public ColorGroup getColorGroup() {
		// A page with no container gives null; any other container type throws ClassCastException.
		return (ColorGroup) getContainer();
	}

	public RGB getBackgroundColor() {
		return backgroundColor;
	}

	public RGB getRgb() {
		return backgroundColor;
	}

	public void setBackgroundColor(RGB color) {
		RGB old = backgroundColor;
		backgroundColor = color;
		firePropertyChange(PROP_BACKGROUND_COLOR, old, color);
	}

	public PageSize getPageSize() {
		return pageSize;
	}

	public void setPageSize(PageSize size) {
		PageSize old = pageSize;
		pageSize = size;
		firePropertyChange(PROP_PAGE_SIZE, old, size);
	}

	/** The page as drawn. */
	public ChildListModel getFigure() {
		return this;
	}

	/** The page size in pixels. */
	public Dimension getSize() {
		// The units mm, cm and px have their own scales, and any other unit counts as inches. For
		// A4 at 210 by 297 mm the scale is 96 / 25.4, about 3.78, giving 794 by 1123 pixels after
		// rounding.
		double scale = "mm".equals(pageSize.unit) ? PIXELS_PER_INCH / 25.4 : "cm".equals(pageSize.unit) ? PIXELS_PER_INCH / 2.54
				: "px".equals(pageSize.unit) ? 1 : PIXELS_PER_INCH;
		return new Dimension((int) Math.round(pageSize.width * scale), (int) Math.round(pageSize.height * scale));
	}
}

/*
 * Keeps a document's pages in order, plus the viewer settings stored with it: rulers per side,
 * ruler visibility, snapping, grid and zoom. Page changes and setting changes fire a PROP_ event,
 * but rulers are set without one. Pages added here get this document as their container.
 * getElements walks every page to collect its TunableElement children.
 */
package app.editor.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.draw2d.geometry.Dimension;

import app.model.ModelElement;
import app.model.RulerModel;
import app.model.elements.TunableElement;

/**
 * A document: its pages and the viewer settings kept with it (rulers, grid, snapping, zoom).
 */
public class ColorGroup extends ModelElement {
	public static final String PROP_PAGES = "pages";
	public static final String PROP_RULER_VISIBLE = "rulerVisible";
	public static final String PROP_SNAP_TO_GEOMETRY = "snapToGeometry";
	public static final String PROP_GRID_ENABLED = "gridEnabled";
	public static final String PROP_GRID_SPACING = "gridSpacing";
	public static final String PROP_ZOOM = "zoom";

	private final List<ChildListModel> pages = new ArrayList<>();

	/**
	 * Keyed by side; setRuler replaces any ruler already on that side.
	 */
	private final Map<Integer, RulerModel> rulers = new HashMap<>();

	private boolean rulerVisible;

	private boolean snapToGeometry = true;

	/**
	 * A Boolean, so it may be null; isGridEnabled then reads it as false.
	 */
	private Boolean gridEnabled = Boolean.FALSE;

	private Dimension gridSpacing = new Dimension(12, 12);

	private double zoom = 1;

	@Override
	public List getChildren() {
		return pages;
	}

	public List getItems() {
		return pages;
	}

	/** The tunable elements (fretboards) on all pages. */
	public List<TunableElement> getElements() {
		// Builds a new list on every call, in page order and then stacking order within each page,
		// so changing it changes no page.
		List<TunableElement> elements = new ArrayList<>();
		for (ChildListModel page : pages)
			for (Object child : page.getChildren())
				if (child instanceof TunableElement)
					elements.add((TunableElement) child);
		return elements;
	}

	public int indexOf(ChildListModel page) {
		return pages.indexOf(page);
	}

	/** Inserts pages from an index; a negative index appends them. */
	public void addPages(List newPages, int index) {
		// An index past the end also appends: with three pages, index 5 becomes 3. Each page goes
		// in after the one before, so the new pages keep their order. Every entry must be a
		// ChildListModel or the cast throws. A single event carries the whole list.
		int i = index < 0 || index > pages.size() ? pages.size() : index;
		for (Object page : newPages) {
			pages.add(i++, (ChildListModel) page);
			((ChildListModel) page).setContainer(this);
		}
		firePropertyChange(PROP_PAGES, null, newPages);
	}

	public void insertPage(ChildListModel page, int index) {
		// Math.min clamps only the top; a negative index reaches the list and throws
		// IndexOutOfBoundsException.
		pages.add(Math.min(index, pages.size()), page);
		page.setContainer(this);
		firePropertyChange(PROP_PAGES, null, page);
	}

	/** Moves a page of this document to an index, or inserts it there. */
	public void insertPageAt(int index, ChildListModel page) {
		// Removing first makes the index count among the other pages and keeps the page from
		// appearing twice.
		pages.remove(page);
		insertPage(page, index < 0 ? pages.size() : index);
	}

	public void removePage(ChildListModel page) {
		// A page not held here fires nothing; otherwise the event fires while the page still has
		// this document as its container.
		if (pages.remove(page)) {
			firePropertyChange(PROP_PAGES, page, null);
			page.setContainer(null);
		}
	}

	/** The ruler on a side (a draw2d PositionConstants side), or null. */
	public RulerModel getRuler(int side) {
		return rulers.get(side);
	}

	public void setRuler(int side, RulerModel ruler) {
		rulers.put(side, ruler);
	}

	public boolean isRulerVisible() {
		return rulerVisible;
	}

	public void setRulerVisible(boolean visible) {
		boolean old = rulerVisible;
		rulerVisible = visible;
		firePropertyChange(PROP_RULER_VISIBLE, old, visible);
	}

	public boolean isSnapToGeometry() {
		return snapToGeometry;
	}

	public void setSnapToGeometry(boolean snap) {
		boolean old = snapToGeometry;
		snapToGeometry = snap;
		firePropertyChange(PROP_SNAP_TO_GEOMETRY, old, snap);
	}

	public boolean isGridEnabled() {
		return gridEnabled != null && gridEnabled.booleanValue();
	}

	public void setGridEnabled(Boolean enabled) {
		Boolean old = gridEnabled;
		gridEnabled = enabled;
		firePropertyChange(PROP_GRID_ENABLED, old, enabled);
	}

	public Dimension getGridSpacing() {
		return gridSpacing;
	}

	public void setGridSpacing(Dimension spacing) {
		Dimension old = gridSpacing;
		gridSpacing = spacing;
		firePropertyChange(PROP_GRID_SPACING, old, spacing);
	}

	public double getZoom() {
		return zoom;
	}

	public void setZoom(double zoom) {
		double old = this.zoom;
		this.zoom = zoom;
		firePropertyChange(PROP_ZOOM, old, zoom);
	}

	/** Lets go of the listeners when the editor closes. */
	public void dispose() {
		// The loop runs over the returned array, not the live listener set, so removing listeners
		// inside it is allowed.
		for (java.beans.PropertyChangeListener l : listeners.getPropertyChangeListeners())
			listeners.removePropertyChangeListener(l);
	}
}

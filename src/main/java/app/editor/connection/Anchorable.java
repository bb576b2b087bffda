/*
 * Shows a page model as an opaque figure with a free XY layout, whose children are the page's
 * elements. While active, the part listens to the page model and, on a scalable root, to zoom
 * changes. Deactivation undoes both and returns the background colour to the colour cache. A
 * children change rebuilds the child parts, and any other property change redraws the size and
 * colour.
 */
package app.editor.connection;

import app.chart.label.ShadowFigure;
import app.editor.graphics.ColorCache;
import app.editor.model.ChildListModel;
import app.editor.policy.DiagramLayoutEditPolicy;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.gef.editparts.ScalableFreeformRootEditPart;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;

/**
 * Edit part of a page.
 */
public class Anchorable extends AbstractGraphicalEditPart implements PropertyChangeListener {

	/**
	 * Kept in a field so the same listener instance can be removed on deactivation.
	 */
	private final ZoomChangeListener zoomListener = new ZoomChangeListener(this);

	/** The page's background colour, from the colour cache. */
	private Color background;

	/** The figure the page's elements are drawn in. */
	public IFigure getContentFigure() {
		return getContentPane();
	}

	/** The page model holding the elements. */
	public Object getChildList() {
		return getModel();
	}

	public ChildListModel getChildListModel() {
		return (ChildListModel) getModel();
	}

	public ChildListModel getModelElement() {
		return getChildListModel();
	}

	public ShadowFigure getShadowFigure() {
		return (ShadowFigure) getFigure();
	}

	/** The text part of this page that has the focus, or null. */
	public Activatable toActivatable() {
		final EditPart focus = getViewer() != null ? getViewer().getFocusEditPart() : null;
		// Only a focused part that is a direct child of this page counts, so a text part on
		// another page gives null.
		return focus instanceof Activatable && focus.getParent() == this ? (Activatable) focus : null;
	}

	/** The viewer the page is shown in. */
	public EditPartViewer getNestedViewer() {
		return getViewer();
	}

	/** The viewer text pasted on the page is inserted through. */
	public EditPartViewer getAnchor() {
		return getViewer();
	}

	/** This page's part. */
	public EditPart getEditPart() {
		return this;
	}

	@Override
	public void activate() {
		// This guard stops a second activate from registering the listeners twice.
		if (isActive())
			return;
		super.activate();
		getChildListModel().addPropertyChangeListener(this);
		if (getRoot() instanceof ScalableFreeformRootEditPart)
			((ScalableFreeformRootEditPart) getRoot()).getZoomManager().addZoomListener(zoomListener);
	}

	@Override
	public void deactivate() {
		// Likewise, a second deactivate does nothing, so the colour is not released twice.
		if (!isActive())
			return;
		getChildListModel().removePropertyChangeListener(this);
		// The colour goes back to the cache and the field is cleared, so the next refresh asks the
		// cache for it again.
		ColorCache.releaseColor(background);
		background = null;
		if (getRoot() instanceof ScalableFreeformRootEditPart)
			((ScalableFreeformRootEditPart) getRoot()).getZoomManager().removeZoomListener(zoomListener);
		super.deactivate();
	}

	@Override
	protected IFigure createFigure() {
		final ShadowFigure page = new ShadowFigure();
		page.setOpaque(true);
		page.setLayoutManager(new XYLayout());
		return page;
	}

	@Override
	protected void createEditPolicies() {
		// Moves and resizes of the page's elements go to the policy in GEF's layout role.
		installEditPolicy(EditPolicy.LAYOUT_ROLE, new DiagramLayoutEditPolicy());
	}

	@Override
	protected List getModelChildren() {
		return getChildListModel().getChildren();
	}

	/** Sizes the page figure to the page size (the figure adds its shadow) and paints its background. */
	@Override
	protected void refreshVisuals() {
		final Dimension size = getChildListModel().getSize();
		// A page without a size keeps its figure's current size.
		if (size != null)
			getShadowFigure().setSize(size.width, size.height);
		final RGB rgb = getChildListModel().getBackgroundColor();
		// A new colour is fetched only when the RGB differs from the one held, and the old colour
		// is released only after the figure has the new one.
		if (rgb != null && (background == null || !rgb.equals(background.getRGB()))) {
			final Color old = background;
			background = ColorCache.getColor(rgb);
			getShadowFigure().setBackgroundColor(background);
			ColorCache.releaseColor(old);
		}
	}

	public void propertyChange(final PropertyChangeEvent evt) {
		if (ChildListModel.PROP_CHILDREN.equals(evt.getPropertyName()))
			refreshChildren();
		else
			refreshVisuals();
	}
}

/*
 * Content part at the top of the diagram: its figure is a freeform layer with a margin and a
 * zoom-aware flow layout, and its children are the pages of the document model. While active, it
 * listens to the document and rebuilds its children when the page list changes.
 */
package app.editor.connection;

import app.chart.label.ZoomFlowLayout;
import app.editor.model.ColorGroup;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import org.eclipse.draw2d.FreeformLayer;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.gef.editpolicies.RootComponentEditPolicy;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.ResourceManager;

/**
 * Content edit part of the diagram: the document, whose children are its pages, laid out in rows.
 */
public class EditorPartHost extends AbstractGraphicalEditPart implements PropertyChangeListener {

	/** Room between pages, in pixels. */
	private static final int PAGE_GAP = 20;

	public ColorGroup getModelElement() {
		return (ColorGroup) getModel();
	}

	@Override
	public void activate() {
		// The guard keeps a second activate from adding the listener twice.
		if (isActive())
			return;
		super.activate();
		getModelElement().addPropertyChangeListener(this);
	}

	@Override
	public void deactivate() {
		if (!isActive())
			return;
		getModelElement().removePropertyChangeListener(this);
		super.deactivate();
	}

	@Override
	protected IFigure createFigure() {
		final FreeformLayer layer = new FreeformLayer();
		// The same gap serves as the margin round all pages and as the spacing between them, so
		// with 20 pixels the first page starts 20 in and the next one 20 after it.
		layer.setBorder(new MarginBorder(PAGE_GAP));
		final ZoomFlowLayout layout = new ZoomFlowLayout(this);
		layout.setMajorSpacing(PAGE_GAP);
		layout.setMinorSpacing(PAGE_GAP);
		layer.setLayoutManager(layout);
		return layer;
	}

	@Override
	protected void createEditPolicies() {
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new RootComponentEditPolicy());
	}

	@Override
	protected List getModelChildren() {
		// The document's children are the pages, and the viewer's factory makes each into a part.
		return getModelElement().getChildren();
	}

	public void propertyChange(final PropertyChangeEvent evt) {
		// Only the page list property triggers a refresh of the children; other properties are
		// ignored.
		if (ColorGroup.PROP_PAGES.equals(evt.getPropertyName()))
			refreshChildren();
	}

	/** The content a layer of the given part shows. */
	static EditorContent contentOf(final EditorPartHost host) {
		// A new wrapper on each call, over the host's current document.
		return new EditorContent(host.getModelElement());
	}

	/** The resource manager the figures of the given part are painted with. */
	static ResourceManager resourceManagerOf(final EditorPartHost host) {
		// The host is not consulted; every part gets the shared JFace resource manager.
		return JFaceResources.getResources();
	}
}

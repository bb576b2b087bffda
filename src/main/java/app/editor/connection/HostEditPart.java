/*
 * Builds the fretboard's diagram figure and keeps it in step with its ContainerModel2; the marker
 * and capo figures go into the figure's BoundsHelper grid. Property events drive the work. A
 * change to the children rebuilds the child parts. Any other change first recolours the link
 * figures of the first children if the tuning changed, then re-reads the grid settings in
 * refreshVisuals and lays the diagram out again through refreshLayout. The package-level figure
 * helpers work on the diagram figure itself, not on the content pane.
 */
package app.editor.connection;

import app.chart.label.BoundsHelper;
import app.chart.label.DiagramFigure;
import app.editor.model.ContainerModel2;
import app.editor.policy.ContainerLayoutPolicy;
import app.editor.policy.FretboardContainerEditPolicy;
import app.editor.policy.ShapeLayoutPolicy;
import app.layout.Orientation;

import java.beans.PropertyChangeEvent;
import java.util.Iterator;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.handles.HandleBounds;

/**
 * Fretboard part as seen by the parts of its markers and capos: the fretboard figure holds the
 * figures of the markers and capos.
 */
public class HostEditPart extends ContainerPart {

	/** The part itself, as the figure host of its deferred layout listeners. */
	static HostEditPart partOf(final HostEditPart part) {
		return part;
	}

	static void refreshLayout(final HostEditPart part) {
		part.refreshLayout();
	}

	/** Lays the part out again when its added figure moved (true); nothing for a removed one. */
	static void applyConditional(final HostEditPart part, final boolean added) {
		if (added)
			part.refreshLayout();
	}

	@Override
	protected IFigure createFigure() {
		return new DiagramFigure();
	}

	public DiagramFigure getDiagramFigure() {
		return (DiagramFigure) getFigure();
	}

	@Override
	public IFigure getContentPane() {
		// Child figures are added to the BoundsHelper, not directly to the DiagramFigure.
		return getBoundsHelper();
	}

	/** Places the fretboard on its page and sets up its grid from the model. */
	@Override
	protected void refreshVisuals() {
		super.refreshVisuals();
		final ContainerModel2 model = getContainerModel();
		final BoundsHelper grid = getBoundsHelper();
		grid.setFretCount(model.getFretCount());
		grid.setFirstFret(model.getFirstFret());
		// A model without a tuning leaves the grid's previous string count as it was.
		if (model.getTuning() != null)
			grid.setStringCount(model.getTuning().getStringCount());
		// The names differ between model and grid: vertical orientation sets the grid's flipped
		// flag, left-handed sets mirrored, and the model's flipped flag sets inverted.
		grid.setFlipped(model.getOrientation() == Orientation.VERTICAL);
		grid.setMirrored(model.isLeftHanded());
		grid.setInverted(model.isFlipped());
	}

	@Override
	protected void createEditPolicies() {
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new ShapeLayoutPolicy());
		installEditPolicy(EditPolicy.LAYOUT_ROLE, new ContainerLayoutPolicy());
		installEditPolicy(EditPolicy.CONTAINER_ROLE, new FretboardContainerEditPolicy());
	}

	@Override
	protected List getModelChildren() {
		return getContainerModel().getElements();
	}

	@Override
	public void propertyChange(final PropertyChangeEvent evt) {
		// A change to the element list only rebuilds the child parts; the grid and layout are left
		// as they are.
		if (ContainerModel2.PROP_CHILDREN.equals(evt.getPropertyName()))
			refreshChildren();
		else {
			// On a tuning change, each first child's link figure takes its colour set from its
			// link data, before the grid is refreshed.
			if (ContainerModel2.PROP_TUNING.equals(evt.getPropertyName()))
				for (ConnectionPart marker : getFirstChildren())
					marker.getLinkFigure().setColorSet(marker.getLinkData().getColorSet());
			refreshVisuals();
			// Layout runs after refreshVisuals so that it uses the grid settings just set.
			refreshLayout();
		}
	}

	/** Lays the fretboard diagram out again. */
	public void refreshLayout() {
		getDiagramFigure().updateLayout();
	}

	/** Lays out the fretboard and refreshes every marker and capo part. */
	public void relayoutChildren() {
		// The diagram is laid out before the children refresh, so each child refreshes against the
		// laid-out diagram.
		refreshLayout();
		for (Iterator i = getChildren().iterator(); i.hasNext();)
			((EditPart) i.next()).refresh();
	}

	void addFigure(final IFigure f) {
		getFigure().add(f);
	}

	void removeFigure(final IFigure f) {
		// Only a figure whose parent is this diagram figure is removed; a figure held elsewhere,
		// or already removed, is left alone.
		if (f.getParent() == getFigure())
			getFigure().remove(f);
	}

	void attachFigure(final IFigure f) {
		// A figure that already has a parent, here or elsewhere, is not moved.
		if (f.getParent() == null)
			getFigure().add(f);
	}

	void refreshFigure(final IFigure f) {
		// revalidate queues a new layout of the figure and repaint marks its area for redrawing.
		f.revalidate();
		f.repaint();
	}

	/** The size of the fretboard on screen, asked under {@link HandleBounds} by the rotate handler. */
	@Override
	public Object getAdapter(final Class key) {
		// The answer for this key is a Dimension, not a HandleBounds object, so callers asking
		// with this key must expect a size.
		if (key == HandleBounds.class)
			return getFigure().getSize();
		return super.getAdapter(key);
	}
}

/*
 * Base of the fretboard parts: it reaches the fretboard helper through its diagram figure and
 * sorts its children into marker parts and capo parts. Several getters are aliases that return the
 * same objects.
 */
package app.editor.connection;

import app.chart.label.BoundsHelper;
import app.editor.model.ContainerModel2;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.GraphicalEditPart;

/**
 * Edit part of a fretboard: the container of note markers and capos.
 */
public abstract class ContainerPart extends BaseEditPart2 {

	@Override
	public ContainerModel2 getContainerModel() {
		return (ContainerModel2) getModel();
	}

	/** The fretboard figure, inside the part's diagram figure. */
	public app.chart.label.BoundsHelper getBoundsHelper() {
		// The part's figure must be a DiagramFigure or the cast fails.
		return ((app.chart.label.DiagramFigure) getFigure()).getBoundsHelper();
	}

	public BoundsHelper getBoundsFigure() {
		return getBoundsHelper();
	}

	public BoundsHelper getContainerFigure() {
		return getBoundsHelper();
	}

	/** The figure the marker and capo figures are drawn in. */
	public IFigure getContentFigure() {
		return getContentPane();
	}

	public IFigure getHostFigure() {
		return getFigure();
	}

	/** The figure of the viewer's root part. */
	public IFigure getRootFigure() {
		return ((GraphicalEditPart) getRoot()).getFigure();
	}

	/** The parts of the note markers. */
	public List<ConnectionPart> getFirstChildren() {
		// A new list on each call, in child order; capo parts and other parts are skipped.
		final List<ConnectionPart> parts = new ArrayList<>();
		for (Object child : getChildren())
			if (child instanceof ConnectionPart)
				parts.add((ConnectionPart) child);
		return parts;
	}

	public List<ConnectionPart> getConnectionParts() {
		return getFirstChildren();
	}

	/** The parts of the capos. */
	public List<DiagramNodeEditPart> getSecondChildren() {
		// The same filtering for capo parts; changing the returned list does not change the
		// children.
		final List<DiagramNodeEditPart> parts = new ArrayList<>();
		for (Object child : getChildren())
			if (child instanceof DiagramNodeEditPart)
				parts.add((DiagramNodeEditPart) child);
		return parts;
	}

	/** Repaints the fretboard when its selection handles are hidden. */
	public void onHideSelection() {
		getFigure().repaint();
	}
}

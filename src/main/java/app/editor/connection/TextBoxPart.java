/*
 * Shows a Branch text element as a styled FretboardFigure box whose single model child is the
 * element's contents, placed in the box's first child figure. A direct edit or open request walks
 * down the part tree to the first or last TextEditPart2 and activates its block. It then sets the
 * ZoomableViewer's root model to an edit context with the caret at that run's start or end, and
 * applies the editor's CommandHub.
 */
package app.editor.connection;

import app.chart.label.FretboardFigure;
import app.core.model.Branch;
import app.edit.command.CommandHub;
import app.editor.grid.ZoomableViewer;
import app.editor.parts.DirectEditFeature;
import app.editor.parts.DirectEditFeatures;
import app.editor.policy.ShapeLayoutPolicy;
import app.editor.selection.EditContext;
import app.editor.selection.PositionRequest;

import java.beans.PropertyChangeEvent;
import java.util.Collections;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.DefaultEditDomain;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.requests.DirectEditRequest;

/**
 * Edit part of a text element on a page: a box whose child is the part of the element's text.
 */
public class TextBoxPart extends BaseEditPart2 implements Activatable {

	public Branch getTextElement() {
		return (Branch) getModel();
	}

	@Override
	protected IFigure createFigure() {
		final FretboardFigure box = new FretboardFigure(0);
		box.setStyle(getTextElement().getShape());
		return box;
	}

	/** The root page of the text lies in the box's padded text layer, which gives it its bounds. */
	@Override
	public IFigure getContentPane() {
		// The box must already have its text layer as its first child, because get(0) fails on an
		// empty list.
		return (IFigure) getFigure().getChildren().get(0);
	}

	@Override
	protected void createEditPolicies() {
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new ShapeLayoutPolicy());
	}

	@Override
	protected List getModelChildren() {
		// There is always exactly one child model: the element's contents.
		return Collections.singletonList(getTextElement().getContents());
	}

	@Override
	public void propertyChange(final PropertyChangeEvent evt) {
		if (Branch.SHAPE.equals(evt.getPropertyName()))
			((FretboardFigure) getFigure()).setStyle(getTextElement().getShape());
		else
			super.propertyChange(evt);
	}

	/**
	 * A direct edit or open request starts editing the text in place, with the caret at its start, or at its end
	 * when the request asks for it.
	 */
	@Override
	public void performRequest(final Request request) {
		if (!RequestConstants.REQ_DIRECT_EDIT.equals(request.getType()) && !RequestConstants.REQ_OPEN.equals(request.getType())) {
			super.performRequest(request);
			return;
		}
		// Only a DirectEditRequest carrying END_TEXT_LOCATION puts the caret at the end; an open
		// request always starts at offset 0.
		final boolean atEnd = request instanceof DirectEditRequest
				&& DirectEditFeatures.getDirectEditFeature((DirectEditRequest) request) == DirectEditFeature.END_TEXT_LOCATION;
		final TextEditPart2 run = textRun(this, atEnd);
		// When there is no run under the box, the request does nothing.
		if (run != null) {
			// The block is found through getBlock, which walks up the run's TextEditPart parents.
			run.getBlock().setActive(true);
			((ZoomableViewer) getViewer()).setRootModel(EditContext.at(new PositionRequest(run, atEnd ? run.textLength() : 0), false));
			// the editor's session shows the caret at the new text selection
			((DefaultEditDomain) getViewer().getEditDomain()).getEditorPart().getAdapter(CommandHub.class).apply();
		}
	}

	/** The first or the last run of text under the part, or null. */
	private static TextEditPart2 textRun(final EditPart part, final boolean last) {
		// Searches depth first: the part itself if it is a run, otherwise its children in order
		// (or in reverse when last is set), going fully into each child before the next. For
		// example, with children A (runs a1, a2) and B (run b1), last false gives a1 and last true
		// gives b1.
		if (part instanceof TextEditPart2)
			return (TextEditPart2) part;
		final List<?> children = part.getChildren();
		for (int i = 0; i < children.size(); i++) {
			final TextEditPart2 run = textRun((EditPart) children.get(last ? children.size() - 1 - i : i), last);
			if (run != null)
				return run;
		}
		return null;
	}
}

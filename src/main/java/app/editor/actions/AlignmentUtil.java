/*
 * Builds one GEF align request from the selection, asks each chosen edit part for its command and
 * runs the results together as one compound command. createRequest first needs the operation set.
 * It then measures the primary part's figure in absolute coordinates for the alignment rectangle,
 * and stores the handle bounds of the primary's host figure under a private key. Layout policies
 * read that stored reference back through rectangleOf. The enablement check builds the whole
 * command, so the action is enabled only when that compound command can execute.
 */
package app.editor.actions;

import app.editor.connection.ContainerPart;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.geometry.PrecisionRectangle;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.handles.HandleBounds;
import org.eclipse.gef.internal.GEFMessages;
import org.eclipse.gef.internal.InternalImages;
import org.eclipse.gef.requests.AlignmentRequest;
import org.eclipse.gef.tools.ToolUtilities;
import org.eclipse.gef.ui.actions.AlignmentAction;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Aligns the selected siblings to the primary selection. Besides the primary's absolute bounds, the request
 * carries the primary's handle bounds (in its parent's coordinates) as the reference that
 * {@link #rectangleOf(AlignmentRequest)} hands to the layout policy.
 */
public class AlignmentUtil extends SelectionAction {

	/**
	 * A private identity key: only rectangleOf can read the entry, and no other data can clash
	 * with it.
	 */
	private static final Object REFERENCE_KEY = new Object();

	private final int alignment;

	public AlignmentUtil(IWorkbenchPart part, int alignment) {
		super(part);
		this.alignment = alignment;
		// initUI reads the alignment, so the field must be set before this call.
		initUI();
	}

	/**
	 * @return a copy of the reference rectangle the request carries, or null when it carries none
	 */
	public static PrecisionRectangle rectangleOf(AlignmentRequest request) {
		Object reference = request.getExtendedData().get(REFERENCE_KEY);
		// Returns a new rectangle on each call, so a policy can change it without touching the
		// stored one.
		return reference == null ? null : new PrecisionRectangle((Rectangle) reference);
	}

	/**
	 * The selected parts to align: at least two siblings, the primary (last selected) among them.
	 */
	protected List getOperationSet(AlignmentRequest request) {
		// Copied because the filtering below removes entries in place, and it must not change the
		// action's own selection list.
		List parts = new ArrayList(getSelectedObjects());
		// A selection whose first object is not a graphical part gives no parts.
		if (parts.isEmpty() || !(parts.get(0) instanceof GraphicalEditPart))
			return Collections.EMPTY_LIST;
		// The primary is taken before filtering. If filtering drops it, there is nothing to align
		// to and the result is empty.
		Object primary = parts.get(parts.size() - 1);
		// Drops parts whose ancestor is also selected, then removes in place the parts that do not
		// understand the request.
		parts = ToolUtilities.getSelectionWithoutDependants(parts);
		ToolUtilities.filterEditPartsUnderstanding(parts, request);
		// For example, three selected parts with one filtered out still leave two and go on, while
		// a single remaining part gives an empty list.
		if (parts.size() < 2 || !parts.contains(primary))
			return Collections.EMPTY_LIST;
		// All parts must share one parent, since the stored reference is in that parent's
		// coordinates.
		EditPart parent = ((EditPart) parts.get(0)).getParent();
		for (int i = 1; i < parts.size(); i++) {
			if (((EditPart) parts.get(i)).getParent() != parent)
				return Collections.EMPTY_LIST;
		}
		// Filtering keeps the order, so the primary stays last, and createRequest relies on that.
		return parts;
	}

	protected AlignmentRequest createRequest() {
		AlignmentRequest request = new AlignmentRequest(RequestConstants.REQ_ALIGN);
		request.setAlignment(alignment);
		List parts = getOperationSet(request);
		if (parts.isEmpty())
			return null;
		GraphicalEditPart primary = (GraphicalEditPart) parts.get(parts.size() - 1);
		// The bounds are copied before translating, because translateToAbsolute changes the
		// rectangle it is given.
		PrecisionRectangle bounds = new PrecisionRectangle(primary.getFigure().getBounds());
		primary.getFigure().translateToAbsolute(bounds);
		request.setAlignmentRectangle(bounds);
		// A ContainerPart is measured by its host figure and any other part by its own figure;
		// handle bounds are used when the figure offers them.
		IFigure host = primary instanceof ContainerPart ? ((ContainerPart) primary).getHostFigure() : primary.getFigure();
		Rectangle reference = host instanceof HandleBounds ? ((HandleBounds) host).getHandleBounds() : host.getBounds();
		// Stored as a copy, so later changes to the figure's rectangle do not alter the request.
		request.getExtendedData().put(REFERENCE_KEY, new PrecisionRectangle(reference));
		return request;
	}

	private Command createAlignmentCommand() {
		AlignmentRequest request = createRequest();
		if (request == null)
			return null;
		CompoundCommand command = new CompoundCommand();
		command.setDebugLabel(getText());
		// The operation set is worked out again with the finished request; for an unchanged
		// selection it gives the same parts.
		for (Iterator it = getOperationSet(request).iterator(); it.hasNext();) {
			command.add(((EditPart) it.next()).getCommand(request));
		}
		return command;
	}

	@Override
	protected boolean calculateEnabled() {
		Command command = createAlignmentCommand();
		// With no request there is no command, so the action is disabled.
		return command != null && command.canExecute();
	}

	@Override
	public void run() {
		// Built again at run time, not taken from the enablement check, so it reflects the
		// selection as it is now.
		execute(createAlignmentCommand());
	}

	protected void initUI() {
		// Any alignment value other than these six leaves the action without an id, text or
		// images.
		switch (alignment) {
		case PositionConstants.LEFT:
			setId(AlignmentAction.ID_ALIGN_LEFT);
			setText(GEFMessages.AlignLeftAction_Label);
			setToolTipText(GEFMessages.AlignLeftAction_Tooltip);
			setImageDescriptor(InternalImages.DESC_HORZ_ALIGN_LEFT);
			setDisabledImageDescriptor(InternalImages.DESC_HORZ_ALIGN_LEFT_DIS);
			break;
		case PositionConstants.RIGHT:
			setId(AlignmentAction.ID_ALIGN_RIGHT);
			setText(GEFMessages.AlignRightAction_Label);
			setToolTipText(GEFMessages.AlignRightAction_Tooltip);
			setImageDescriptor(InternalImages.DESC_HORZ_ALIGN_RIGHT);
			setDisabledImageDescriptor(InternalImages.DESC_HORZ_ALIGN_RIGHT_DIS);
			break;
		case PositionConstants.TOP:
			setId(AlignmentAction.ID_ALIGN_TOP);
			setText(GEFMessages.AlignTopAction_Label);
			setToolTipText(GEFMessages.AlignTopAction_Tooltip);
			setImageDescriptor(InternalImages.DESC_VERT_ALIGN_TOP);
			setDisabledImageDescriptor(InternalImages.DESC_VERT_ALIGN_TOP_DIS);
			break;
		case PositionConstants.BOTTOM:
			setId(AlignmentAction.ID_ALIGN_BOTTOM);
			setText(GEFMessages.AlignBottomAction_Label);
			setToolTipText(GEFMessages.AlignBottomAction_Tooltip);
			setImageDescriptor(InternalImages.DESC_VERT_ALIGN_BOTTOM);
			setDisabledImageDescriptor(InternalImages.DESC_VERT_ALIGN_BOTTOM_DIS);
			break;
		case PositionConstants.CENTER:
			setId(AlignmentAction.ID_ALIGN_CENTER);
			setText(GEFMessages.AlignCenterAction_Label);
			setToolTipText(GEFMessages.AlignCenterAction_Tooltip);
			setImageDescriptor(InternalImages.DESC_HORZ_ALIGN_CENTER);
			setDisabledImageDescriptor(InternalImages.DESC_HORZ_ALIGN_CENTER_DIS);
			break;
		case PositionConstants.MIDDLE:
			setId(AlignmentAction.ID_ALIGN_MIDDLE);
			setText(GEFMessages.AlignMiddleAction_Label);
			setToolTipText(GEFMessages.AlignMiddleAction_Tooltip);
			setImageDescriptor(InternalImages.DESC_VERT_ALIGN_MIDDLE);
			setDisabledImageDescriptor(InternalImages.DESC_VERT_ALIGN_MIDDLE_DIS);
			break;
		}
	}
}

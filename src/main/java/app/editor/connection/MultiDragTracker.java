/*
 * Drag tracker for multi-part moves that stores drag state in CommandRegistry maps keyed by the
 * current target request: whether the command can execute, the source part, its start point, the
 * target part and a SelectionSync. Source feedback goes to the source part first and then to every
 * other part in the operation set. On entering a drag, the figures of dragged DiagramNodeEditParts
 * are repositioned through BoundsCalculator::adjust, and when the tool terminates they are
 * repositioned through an unadjusted calculator. Snapping is turned off.
 */
package app.editor.connection;

import java.util.List;
import java.util.function.Function;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gef.tools.DragEditPartsTracker;

import app.editor.commands.SelectionSync;
import app.editor.policy.CommandRegistry;

public class MultiDragTracker extends DragEditPartsTracker
{
	private static final int SOURCE_FEEDBACK_FLAG = 1 << 8;

	final AutoexposeSource owner;

	public MultiDragTracker(AutoexposeSource owner)
	{
		super(owner);
		this.owner = owner;
	}

	@Override
	protected boolean handleDragInProgress()
	{
		// The executability entry is refreshed on every move while dragging, so it tracks the
		// command for the latest position; the method always reports the event as handled.
		super.handleDragInProgress();
		if (isInDragState())
		{
			CommandRegistry.CAN_EXECUTE.put(getTargetRequest(), getCurrentCommand().canExecute());
			showSourceFeedback();
		}
		return true;
	}

	private boolean isInDragState()
	{
		// True in either the mouse drag-in-progress state or the accessible drag-in-progress
		// state.
		return isInState(STATE_DRAG_IN_PROGRESS | STATE_ACCESSIBLE_DRAG_IN_PROGRESS);
	}

	@Override
	protected void showSourceFeedback()
	{
		List<EditPart> operationSet = getOperationSet();
		EditPart sourceEditPart = getSourceEditPart();
		// The registry entries for source part and start location are stored before any part is
		// asked to show feedback.
		CommandRegistry.SOURCE_PART.put(getTargetRequest(), sourceEditPart);
		Point start = getStartLocation();
		((GraphicalEditPart) sourceEditPart).getFigure().translateToRelative(start);
		CommandRegistry.START_LOCATION.put(getTargetRequest(), start);
		sourceEditPart.showSourceFeedback(getTargetRequest());

		// Every other part in the operation set gets the same request; the source is skipped by
		// equality because it was handled above.
		for (int i = 0; i < operationSet.size(); i++)
		{
			if (!operationSet.get(i).equals(getSourceEditPart()))
			{
				sourceEditPart = operationSet.get(i);
				sourceEditPart.showSourceFeedback(getTargetRequest());
			}
		}
		setFlag(SOURCE_FEEDBACK_FLAG, true);
	}

	@Override
	protected void showTargetFeedback()
	{
		CommandRegistry.TARGET_PART.put(getTargetRequest(), getTargetEditPart());
		super.showTargetFeedback();
	}

	@Override
	protected void setState(int state)
	{
		// Only the step out of the initial state into one of the three drag states adjusts
		// figures; later state changes in the same drag do not adjust them again.
		if (isInState(STATE_INITIAL) && (state & (STATE_DRAG | STATE_ACCESSIBLE_DRAG | STATE_ACCESSIBLE_DRAG_IN_PROGRESS)) != 0)
		{
			relocateFigures(BoundsCalculator::adjust);
		}
		else if (state == STATE_TERMINAL)
		{
			// On termination each figure is relocated from a calculator built on its model bounds,
			// with no adjustment applied.
			relocateFigures(Function.identity());
		}
		super.setState(state);
	}

	private void relocateFigures(Function<BoundsCalculator, BoundsCalculator> function)
	{
		((List<?>) getOperationSet()).stream()
			.filter(DiagramNodeEditPart.class::isInstance)
			.map(DiagramNodeEditPart.class::cast)
			.filter(node -> node.getParent() != null)
			.forEach(node -> {
				// The parent cast expects a ContainerPart; nodes without a parent were filtered
				// out just above.
				BoundsCalculator bc = new BoundsCalculator((ContainerPart) node.getParent(), node.getNodeModel().getBounds());
				function.apply(bc).relocate(node.getFigure());
			});
	}

	protected void snapPoint(ChangeBoundsRequest request)
	{
		// no snapping
	}

	@Override
	protected Command getCommand()
	{
		EditPartViewer cv = getCurrentViewer();
		// The inherited command is wrapped in a SelectionSync bound to the current viewer, and the
		// sync is also stored in the registry under the request.
		assert cv != null;
		SelectionSync sync = new SelectionSync(() -> cv);
		CommandRegistry.SELECTION_SYNC.put(getTargetRequest(), sync);
		return sync.wrapCommand(super.getCommand());
	}
}

/*
 * Drag tracker that redirects targeting and feedback to the nearest Anchorable part, either the
 * part itself or its direct parent. On each request update it stores a delta, measured through the
 * source parent's shadow figure, in the request's extended data. getDeltaFromExtendedData reads
 * that delta back. When an Anchorable target exists, the command is wrapped in a SelectionSync for
 * that part's nested viewer.
 */
package app.editor.connection;

import java.util.Optional;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gef.tools.DragEditPartsTracker;

import app.editor.commands.SelectionSync;
import app.editor.policy.CommandRegistry;

public class NestedDragTracker extends DragEditPartsTracker
{
	public NestedDragTracker(EditPart source)
	{
		super(source);
	}

	@Override
	protected Command getCommand()
	{
		// With no Anchorable at the target or its parent, the inherited command is returned
		// unwrapped and nothing is put in the registry.
		Anchorable nested = findNestedEditPart(getTargetEditPart(), false);
		if (nested == null) {
			return super.getCommand();
		}
		SelectionSync sync = new SelectionSync(nested::getNestedViewer);
		CommandRegistry.SELECTION_SYNC.put(getTargetRequest(), sync);
		return sync.wrapCommand(super.getCommand());
	}

	@Override
	protected void updateTargetRequest()
	{
		super.updateTargetRequest();
		// Written on every update, so the stored delta always matches the latest pointer location.
		getTargetRequest().getExtendedData().put(EXTENDED_DATA_KEY, computeParentDelta());
	}

	@Override
	protected void showTargetFeedback()
	{
		super.showTargetFeedback();
		// Parent feedback comes after the normal target feedback and may switch the target to the
		// Anchorable.
		showParentFeedback();
	}

	@Override
	protected void setTargetEditPart(EditPart tep)
	{
		// A part whose parent is a ContainerPart is replaced by the Anchorable found from that
		// parent, searching the parent and then the grandparent. If neither is Anchorable, the
		// empty Optional falls back to the original part; a null part stays null.
		tep = Optional.ofNullable(tep)
			.map(EditPart::getParent)
			.filter(ContainerPart.class::isInstance)
			.<EditPart>map(parent -> findNestedEditPart(parent, false))
			.orElse(tep);
		super.setTargetEditPart(tep);
	}

	/**
	 * Utility method for retrieving the extended data as delta
	 * @param request request to retrieve extended data from
	 * @return extended data or move delta of request, if no extended data is present.
	 */
	public static Point getDeltaFromExtendedData(ChangeBoundsRequest request)
	{
		// Example: a stored Dimension(10, 3) yields Point(10, 3); a missing or non-Dimension entry
		// yields the request's own move delta.
		return Optional.ofNullable(request.getExtendedData().get(EXTENDED_DATA_KEY))
			.filter(Dimension.class::isInstance)
			.map(Dimension.class::cast)
			.map(d -> new Point(d.width, d.height))
			.orElse(request.getMoveDelta());
	}
	
	private void showParentFeedback()
	{
		EditPart ep = getTargetEditPart();
		// Only an Anchorable that differs from the current target takes over as target and shows
		// feedback for the same request.
		Optional.ofNullable(findNestedEditPart(ep, false))
			.filter(parent -> parent != ep)
			.ifPresent(parent -> {
				setTargetEditPart(parent);
				parent.showTargetFeedback(getTargetRequest());
			});
	}

	/**
	 * Checks ep, and then only its direct parent because the recursive call passes last as true.
	 * It returns the first Anchorable found, or null when ep is null or neither part matches.
	 */
	private static Anchorable findNestedEditPart(EditPart ep, boolean last)
	{
		Anchorable outcome = Optional.ofNullable(ep)
			.filter(Anchorable.class::isInstance)
			.map(Anchorable.class::cast)
			.orElse(null);
		if (outcome == null && !last && ep != null) {
			outcome = findNestedEditPart(ep.getParent(), true);
		}
		return outcome;
	}

	private Dimension computeParentDelta()
	{
		// Used only when the source's parent is Anchorable. Copies of the start and current
		// pointer locations are passed through the shadow figure's translateForward, and the
		// result is end minus start. For example, translated points (4, 6) and (14, 9) give
		// Dimension(10, 3). Otherwise the inherited drag move delta is used.
		return Optional.ofNullable(getSourceEditPart())
			.map(EditPart::getParent)
			.filter(Anchorable.class::isInstance)
			.map(Anchorable.class::cast)
			.map(Anchorable::getShadowFigure)
			.map(shadow -> {
				Point start = getStartLocation().getCopy();
				Point end = getLocation().getCopy();
				shadow.translateForward(start);
				shadow.translateForward(end);
				return end.getDifference(start);
			})
			.orElse(super.getDragMoveDelta());
	}

	/**
	 * Names the extended-data entry that updateTargetRequest writes and getDeltaFromExtendedData
	 * reads; it is built once in the static block and interned.
	 */
	private static String EXTENDED_DATA_KEY;
	static
	{
		// decodes the extended data key
		char[] chars = "".toCharArray();
		int i = 0;
		while (i < chars.length)
		{
			int key;
			switch (i % 7)
			{
				case 0:
					key = 122;
					break;
				case 1:
					key = 97;
					break;
				case 2:
					key = 111;
					break;
				case 3:
					key = 123;
					break;
				case 4:
					key = 106;
					break;
				case 5:
					key = 69;
					break;
				default:
					key = 125;
					break;
			}
			chars[i] = (char) (chars[i] ^ (85 ^ key));
			i++;
		}
		EXTENDED_DATA_KEY = new String(chars).intern();
	}
}

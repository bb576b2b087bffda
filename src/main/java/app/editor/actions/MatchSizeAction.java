/*
 * Resizes every selected graphical part to match the primary selection by sending each one a
 * size-change request and collecting the returned commands into one compound command. Enablement
 * and execution both build that command from the current selection, so the action is enabled only
 * when such a command exists and can execute. When both the part and the reference are containers,
 * the delta comes from their bounds helpers, with reversal, orientation and zoom taken into
 * account. Other parts use the plain difference of their absolute bounds. Subclasses narrow the
 * effect by overriding the width or height difference hooks.
 */
package app.editor.actions;

import app.chart.label.BoundsHelper;
import app.chart.label.Offset;
import app.editor.connection.ContainerPart;

import java.util.List;
import java.util.Optional;

import org.eclipse.draw2d.geometry.PrecisionDimension;
import org.eclipse.draw2d.geometry.PrecisionRectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.internal.ui.rulers.GuideEditPart;
import org.eclipse.gef.editparts.ScalableFreeformRootEditPart;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.IWorkbenchPart;

class MatchSizeAction extends SelectionAction {

	/**
	 * Type given to every size-change request this action sends; decoded once at class load and
	 * interned.
	 */
	private static final String requestType;

	static {
		// the request type is stored encoded and decoded when the class is loaded
		char[] chars = "".toCharArray();
		int index = 0;

		while (index < chars.length) {
			int key;

			switch (index % 7) {
			case 0:
				key = 52;
				break;
			case 1:
				key = 71;
				break;
			case 2:
				key = 108;
				break;
			case 3:
				key = 44;
				break;
			case 4:
				key = 114;
				break;
			case 5:
				key = 94;
				break;
			default:
				key = 29;
				break;
			}

			// XOR with a key repeating every seven characters, mixed with a fixed constant.
			chars[index] = (char) (chars[index] ^ (57 ^ key));
			index++;
		}

		requestType = new String(chars).intern();
	}

	MatchSizeAction(IWorkbenchPart part) {
		super(part);
	}

	/**
	 * Guides are never resized, so any selected guide disables the action at once.
	 */
	protected boolean calculateEnabled() {
		List objects = getSelectedObjects();

		if (objects.stream().anyMatch(o -> GuideEditPart.class.isInstance(o))) {
			return false;
		}

		Command cmd = createCommand(objects);

		// An empty compound command, where no part returned a command, cannot execute in GEF, so
		// the action stays disabled.
		if (cmd != null && cmd.canExecute()) {
			return true;
		}

		return false;
	}

	/**
	 * Returns null when nothing suitable is selected, when any part has no parent, or when no part
	 * is the primary selection. The reference part itself gets no request.
	 */
	private Command createCommand(List part) {
		List editparts = GraphicalEditPartAction.selectEditParts(part);

		if (editparts.isEmpty()) {
			return null;
		}

		if (editparts.stream().anyMatch(o -> ((GraphicalEditPart) o).getParent() == null)) {
			return null;
		}

		GraphicalEditPart reference = findPrimaryPart(editparts);

		if (reference == null) {
			return null;
		}

		CompoundCommand command = new CompoundCommand();
		// The bounds are copied before translation, so the figure's own bounds stay untouched.
		// Master then holds absolute, zoomed coordinates, like each rect below.
		PrecisionRectangle master = new PrecisionRectangle(reference.getFigure().getBounds().getCopy());
		reference.getFigure().translateToAbsolute(master);

		editparts.stream()
				.filter(o -> !((GraphicalEditPart) o).equals(reference))
				.forEach(o -> {
					GraphicalEditPart ep = (GraphicalEditPart) o;

					ChangeBoundsRequest req = new ChangeBoundsRequest(requestType);
					PrecisionRectangle rect = new PrecisionRectangle(ep.getFigure().getBounds().getCopy());
					ep.getFigure().translateToAbsolute(rect);
					PrecisionDimension delta = new PrecisionDimension();

					if (reference instanceof ContainerPart && ep instanceof ContainerPart) {	//containers are sized through their bounds helpers
						// The part being resized is passed first and the reference second, so each
						// delta is the reference size minus the adjusted part size.
						delta.preciseWidth = computeWidthDelta((ContainerPart) ep, (ContainerPart) reference);
						delta.preciseHeight = computeHeightDelta((ContainerPart) ep, (ContainerPart) reference);
					} else {	//plain size difference in absolute coordinates for other parts
						delta.preciseWidth = getWidthDifference(rect, master);
						delta.preciseHeight = getHeightDifference(rect, master);
					}

					// Copies the precise values into the integer width and height that the request
					// also carries.
					delta.updateInts();
					req.setSizeDelta(delta);

					Command mc = ep.getCommand(req);

					// A part that returns no command for the request is left out of the compound.
					Optional.ofNullable(mc).ifPresent(c -> command.add(c));
				});

		return command;
	}

	/**
	 * Returns the rounded width and height that the part's helper derives for bounds sized like
	 * the reference. Example for height: reference height 100, reference not horizontal but
	 * reversed, and its measure returning 20, gives r a height of 80 before the offset passes.
	 */
	public static Offset computeTargetSize(ContainerPart part, ContainerPart reference, boolean height) {
		BoundsHelper helper = part.getBoundsHelper();
		Offset margin = helper.getMargin();
		BoundsHelper refHelper = reference.getBoundsHelper();
		PrecisionRectangle r = new PrecisionRectangle(helper.getBounds());

		//take the reference's size, less its measured extent when it lies across and is reversed
		if (height) {
			r.setHeight(refHelper.getBounds().height + (reference.getBoundsHelper().isHorizontal(null) ? 0 : reference.getContainerModel().isReversed() ? -refHelper.measure(new PrecisionRectangle(refHelper.getBounds())) : 0));
		} else {
			r.setWidth(refHelper.getBounds().width + (!refHelper.isHorizontal(null) ? 0 : reference.getContainerModel().isReversed() ? -refHelper.measure(new PrecisionRectangle(refHelper.getBounds())) : 0));
		}

		// The offset is computed twice. The second pass runs after the first offset's extent and
		// the part's margin height are added, so it reflects the grown bounds.
		Offset off = helper.computeOffset(r);

		if (height) {
			r.setHeight(r.preciseHeight + off.getExtent() + margin.getHeight());
		} else {
			r.setWidth(r.preciseWidth + off.getExtent() + margin.getHeight());
		}

		Offset result = helper.computeOffset(r);

		return new Offset(Math.round(result.getWidth()), Math.round(result.getHeight()));
	}

	/**
	 * Measures o with one dimension of its bounds replaced by ep's, using o's own helper.
	 */
	private double computeDeltaFromPart(ContainerPart o, ContainerPart ep, boolean height) {
		PrecisionRectangle rect = new PrecisionRectangle(o.getBoundsHelper().getBounds());

		if (height) {
			rect.setHeight(ep.getBoundsHelper().getBounds().height);
		} else {
			rect.setWidth(ep.getBoundsHelper().getBounds().width);
		}

		return computeDelta(o, rect, height);
	}

	private double computeDelta(ContainerPart o, PrecisionRectangle rect, boolean height) {
		BoundsHelper helper = o.getBoundsHelper();
		double fullSize = helper.measure(new PrecisionRectangle(helper.getBounds().getCopy()));
		double newSize = helper.measure(rect);

		// The full measure cancels out, so the returned value equals the measure of rect.
		return fullSize - (fullSize - newSize);
	}

	/**
	 * Changes one dimension of rect when o and ep share an orientation but differ in reversal. The
	 * amount is nonzero only when height and horizontal differ, that is for the height of vertical
	 * parts and the width of horizontal ones. It is ep's full measure when ep is reversed,
	 * otherwise o measured at ep's size. The amount is added when ep is reversed and subtracted
	 * otherwise.
	 */
	private void adjustHeight(PrecisionRectangle rect, ContainerPart o, ContainerPart ep, boolean height, boolean horizontal) {
		boolean reversed = ep.getContainerModel().isReversed();
		BoundsHelper helper = ep.getBoundsHelper();
		double size = (height ^ horizontal) ? ((reversed) ? helper.measure(new PrecisionRectangle(helper.getBounds().getCopy())) : computeDeltaFromPart(o, ep, height)) : 0;

		if (height) {
			if (helper.getBounds().height > rect.preciseHeight || reversed) {
				// Example: ep not reversed, amount 12.4, ep height 50 above rect height 40,
				// floored to 12, so rect height becomes 28.
				size = Math.floor(size);
			} else {
				size = Math.ceil(size);
			}

			rect.setHeight(rect.preciseHeight + size * (reversed ? 1 : -1));
		} else {
			// Width rounds the opposite way from height: up when ep is wider than rect.
			if (helper.getBounds().width > rect.preciseWidth) {
				size = Math.ceil(size);
			} else {
				size = Math.floor(size);
			}

			rect.setWidth(rect.preciseWidth + size * (reversed ? 1 : -1));
		}
	}

	/**
	 * Called only when o and ep lie in different orientations. The horizontal one of the pair
	 * becomes the child and the vertical one the parent. dest is worked out in model units and
	 * multiplied by the zoom, because rect is already in absolute coordinates.
	 */
	private void adjustSize(PrecisionRectangle rect, ContainerPart o, ContainerPart ep, boolean height) {
		BoundsHelper helper;
		// Requires the workbench part to adapt to a ScalableFreeformRootEditPart; otherwise the
		// cast throws.
		ScalableFreeformRootEditPart root = (ScalableFreeformRootEditPart) getWorkbenchPart().getAdapter(EditPart.class);
		double scale = root.getZoomManager().getZoom();
		double dest = 0.0d;
		boolean horizontal = ep.getBoundsHelper().isHorizontal(null);
		ContainerPart parentPart = horizontal ? o : ep;
		ContainerPart childPart = horizontal ? ep : o;
		boolean parentReversed = parentPart.getContainerModel().isReversed();
		boolean childReversed = childPart.getContainerModel().isReversed();
		boolean parentLonger = parentPart.getBoundsHelper().getBounds().height > childPart.getBoundsHelper().getBounds().height;
		boolean packRight = false;

		// packRight holds only when the parent is the reference ep and is taller than the child.
		if (parentLonger && parentPart == ep) {
			packRight = true;
		}

		if (height) {
			if (horizontal) {
				// Horizontal reference: start from the child's margin extent. Subtract the
				// parent's measure at the child's height when the parent is reversed. Then
				// subtract the child's padding, halved when the parent is reversed.
				dest = childPart.getBoundsHelper().getMargin().getExtent();

				if (parentReversed) {
					dest -= computeDeltaFromPart(parentPart, childPart, true);
				}

				dest += -childPart.getBoundsHelper().getPadding() / (parentReversed ? 2.0 : 1.0);
			} else {
				// Vertical reference: dest is the parent's full measure when reversed, otherwise
				// zero, minus the target extent of o sized against ep.
				Offset size = computeTargetSize(o, ep, true);
				helper = parentPart.getBoundsHelper();

				if (parentReversed) {
					dest = helper.measure(new PrecisionRectangle(helper.getBounds()));
				}

				dest = dest - size.getExtent();

				if (parentLonger) {
					dest = Math.round(dest);
				} else {
					dest = Math.floor(dest);
				}
			}

			if (packRight && !parentReversed) {
				dest = Math.floor(dest);
			} else {
				// Example: zoom 2, dest 7.3 and no packRight gives ceil 8, so the height grows by
				// 16.
				dest = Math.ceil(dest);
			}

			rect.setHeight(rect.preciseHeight + dest * scale);
		} else {
			if (horizontal) {
				// Width with a horizontal reference: the child's measure when reversed, minus the
				// parent's target extent against the child, plus the child's padding.
				helper = childPart.getBoundsHelper();

				if (childReversed) {
					dest = helper.measure(new PrecisionRectangle(helper.getBounds()));
				}

				dest = dest - computeTargetSize(parentPart, childPart, false).getExtent();
				dest += childPart.getBoundsHelper().getPadding();
			} else {
				// Width with a vertical reference: the negated child-at-parent-width measure when
				// the child is reversed, plus the parent's margin extent, minus its padding.
				if (childReversed) {
					dest = computeDeltaFromPart(childPart, parentPart, false);
				}

				dest = -dest + parentPart.getBoundsHelper().getMargin().getExtent();
				dest = dest - parentPart.getBoundsHelper().getPadding();
			}

			rect.setWidth(rect.preciseWidth + dest * scale);
		}
	}

	/**
	 * Returns the reference ep's absolute height minus o's adjusted absolute height. sameLine is
	 * true when both parts share an orientation; then only a reversal mismatch changes master.
	 * When orientations differ, adjustSize corrects master in zoomed units instead.
	 */
	private double computeHeightDelta(ContainerPart o, ContainerPart ep) {
		PrecisionRectangle master = new PrecisionRectangle(o.getBoundsHelper().getBounds().getCopy());
		PrecisionRectangle rect;
		boolean horizontal = ep.getBoundsHelper().isHorizontal(null);
		boolean sameLine = o.getBoundsHelper().isHorizontal(null) == horizontal;

		if (o.getContainerModel().isReversed() != ep.getContainerModel().isReversed() && sameLine) {
			adjustHeight(master, o, ep, true, horizontal);
		}

		// adjustHeight works in model coordinates, adjustSize in absolute (zoomed) ones
		o.getContentFigure().translateToAbsolute(master);

		if (!sameLine) {
			adjustSize(master, o, ep, true);
		}

		rect = new PrecisionRectangle(ep.getBoundsHelper().getBounds().getCopy());
		ep.getContentFigure().translateToAbsolute(rect);

		return getHeightDifference(master, rect);
	}

	/**
	 * Mirrors computeHeightDelta for widths. The result passes through getWidthDifference, so an
	 * override there governs container parts too.
	 */
	private double computeWidthDelta(ContainerPart o, ContainerPart ep) {
		PrecisionRectangle master = new PrecisionRectangle(o.getBoundsHelper().getBounds().getCopy());
		PrecisionRectangle rect;

		boolean horizontal = ep.getBoundsHelper().isHorizontal(null);
		boolean sameLine = o.getBoundsHelper().isHorizontal(null) == horizontal;

		if (o.getContainerModel().isReversed() != ep.getContainerModel().isReversed() && sameLine) {
			adjustHeight(master, o, ep, false, horizontal);
		}

		// adjustHeight works in model coordinates, adjustSize in absolute (zoomed) ones
		o.getContentFigure().translateToAbsolute(master);

		if (!sameLine) {
			adjustSize(master, o, ep, false);
		}

		rect = new PrecisionRectangle(ep.getBoundsHelper().getBounds().getCopy());
		ep.getContentFigure().translateToAbsolute(rect);

		return getWidthDifference(master, rect);
	}

	/**
	 * Returns the first part marked as the primary selection, or null when none is, which makes
	 * createCommand return null.
	 */
	private GraphicalEditPart findPrimaryPart(List list) {
		GraphicalEditPart part = null;

		for (int i = 0; i < list.size(); i++) {
			part = (GraphicalEditPart) list.get(i);

			if (part.getSelected() == GraphicalEditPart.SELECTED_PRIMARY) {
				return part;
			}
		}

		return null;
	}

	/**
	 * Positive when the target is taller: rect 40 and target 60 give 20, so rect grows by 20.
	 */
	protected double getHeightDifference(PrecisionRectangle rect,
			PrecisionRectangle target) {
		return target.preciseHeight - rect.preciseHeight;
	}

	protected double getWidthDifference(PrecisionRectangle rect,
			PrecisionRectangle target) {
		return target.preciseWidth - rect.preciseWidth;
	}

	@Override
	public void run() {
		Command command = createCommand(getSelectedObjects());
		execute(command);
	}

}

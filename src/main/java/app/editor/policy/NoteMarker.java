/*
 * Edit policy that turns a resize into a rotation when the request is a ToggleBoundsRequest with
 * its flag set: width and height swap around the same center. A drag changes nothing until its
 * size delta passes the threshold. Feedback and command both use either the rotated bounds or the
 * initial bounds, in absolute coordinates. The command comes from the host's parent, which
 * receives a newly built ChangeBoundsRequest of a separate type. All other requests go to
 * BoundsEditPolicy.
 */
package app.editor.policy;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PrecisionRectangle;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.Handle;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.ChangeBoundsRequest;

public class NoteMarker extends BoundsEditPolicy {
	/**
	 * Type of the request sent to the parent by getResizeCommand. The static block builds it once
	 * by XORing each character with the key combined with one of seven masks, chosen by position
	 * modulo 7.
	 */
	private static final String resizeRequestType;
	static {
		String text = "";
		char[] chars = text.toCharArray();
		int key = 13;
		int i = 0;
		// a one-character string is decoded once before the length is checked
		boolean checkLength = chars.length != 1;
		while (!checkLength || i < chars.length) {
			checkLength = true;
			int mask;
			switch (i % 7) {
				case 0:
					mask = 0x31;
					break;
				case 1:
					mask = 0x16;
					break;
				case 2:
					mask = 0x1c;
					break;
				case 3:
					mask = 0x56;
					break;
				case 4:
					mask = 0x65;
					break;
				case 5:
					mask = 0x9;
					break;
				default:
					mask = 0x6d;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
			i++;
		}
		resizeRequestType = new String(chars).intern();
	}
	/**
	 * Pixels the width or height delta must exceed in either direction before the rotated bounds
	 * are used; a delta of exactly 6 does not count.
	 */
	private static final int sizeThreshold = 6;

	/**
	 * Returns an empty list, so this policy creates no selection handles.
	 */
	protected List createSelectionHandles() {
		return new ArrayList();
	}

	/**
	 * Gives the handle a HandleDragTracker for the same owner and direction explicitly, rather
	 * than leaving it to the handle.
	 */
	protected Handle createResizeHandle(GraphicalEditPart owner, int direction) {
		DragResizeHandle h = new DragResizeHandle(owner, direction);
		HandleDragTracker t = new HandleDragTracker(owner, direction);
		h.setDragTracker(t);
		return h;
	}

	@Override
	protected void showChangeBoundsFeedback(ChangeBoundsRequest request) {
		if (isRotatable(request)) {
			IFigure feedback = getDragSourceFeedbackFigure();
			PrecisionRectangle rect;
			// The feedback snaps between two states instead of following the mouse: the rotated
			// rectangle or the original one.
			if (exceedsSizeThreshold(request)) {
				rect = getRotatedBounds();
			} else {
				rect = getInitialAbsoluteBounds();
			}
			// Both helpers return absolute coordinates, so the rectangle is converted into the
			// feedback figure's space before it is set.
			feedback.translateToRelative(rect);
			feedback.setBounds(rect);
		} else {
			super.showChangeBoundsFeedback(request);
		}
	}
	
	private PrecisionRectangle rotateBounds(Rectangle rect) {
		PrecisionRectangle result = new PrecisionRectangle(rect);
		if (isTall(rect)) {
			// Both branches keep the center. For example, 100x40 at (0,0) becomes 40x100 at
			// (30,-30), and the center stays at (50,20).
			result.setX(result.preciseX - result.preciseHeight / 2 + result.preciseWidth / 2);
			result.setY(result.preciseY + result.preciseHeight / 2 - result.preciseWidth / 2);
		} else {
			result.setX(result.preciseX + result.preciseWidth / 2 - result.preciseHeight / 2);
			result.setY(result.preciseY - result.preciseWidth / 2 + result.preciseHeight / 2);
		}
		swapDimensions(result);
		return result;
	}
	
	private boolean isTall(Rectangle rect) {
		return rect.height > rect.width;
	}
	
	private void swapDimensions(PrecisionRectangle rect) {
		// The temporary holds the original height, which becomes the new width after the width has
		// been copied into the height.
		double t = rect.preciseHeight;
		rect.setHeight(rect.preciseWidth);
		rect.setWidth(t);
	}
	
	/**
	 * A plain ChangeBoundsRequest, or a ToggleBoundsRequest whose flag is cleared, returns false
	 * and gets the inherited handling.
	 */
	private boolean isRotatable(ChangeBoundsRequest request) {
		if (request instanceof ToggleBoundsRequest) {
			ToggleBoundsRequest r = (ToggleBoundsRequest) request;
			return r.isEnabled();
		}
		return false;
	}
	
	@Override
	protected Command getResizeCommand(ChangeBoundsRequest request) {
		if (isRotatable(request)) {
			// The new request names the host as its only edit part and carries only the rotation
			// deltas, not the mouse deltas of the original drag.
			ChangeBoundsRequest r = new ChangeBoundsRequest(resizeRequestType);
			r.setEditParts(getHost());
			if (exceedsSizeThreshold(request)) {			
				PrecisionRectangle finalBounds = getRotatedBounds();
				PrecisionRectangle initialBounds = getInitialAbsoluteBounds();
				// Deltas are taken in absolute coordinates. In the 100x40 example at zoom 1, the
				// move delta is (30,-30) and the size delta is (-60,60).
				r.setMoveDelta(new Point(
					finalBounds.preciseX - initialBounds.preciseX,
					finalBounds.preciseY - initialBounds.preciseY));
				r.setSizeDelta(new Dimension(
					finalBounds.width - initialBounds.width, 
					finalBounds.height - initialBounds.height));
			} else {
				// Below the threshold the parent still receives a request, but with zero move and
				// size deltas.
				r.setSizeDelta(new Dimension());
				r.setMoveDelta(new Point());
			}
			// Copies location, extended data and resize direction so the parent sees the same drag
			// context as the original request.
			r.setLocation(request.getLocation());
			r.setExtendedData(request.getExtendedData());
			r.setResizeDirection(request.getResizeDirection());

			return getHost().getParent().getCommand(r);
		}
		return super.getResizeCommand(request);
	}
	
	private boolean exceedsSizeThreshold(ChangeBoundsRequest request) {
		if (Math.abs(request.getSizeDelta().width) > sizeThreshold) return true;
		if (Math.abs(request.getSizeDelta().height) > sizeThreshold) return true;
		return false;
	}

	private PrecisionRectangle getInitialAbsoluteBounds() {
		// Works on a copy so that the translation to absolute coordinates leaves the initial
		// feedback rectangle unchanged.
		PrecisionRectangle rect = new PrecisionRectangle(getInitialFeedbackBounds().getCopy());
		getHostFigure().translateToAbsolute(rect);
		return rect;
	}
	
	private PrecisionRectangle getRotatedBounds() {
		// The rotation is done in the host figure's coordinates, and only the result is converted
		// to absolute.
		PrecisionRectangle finalRect = new PrecisionRectangle(rotateBounds(getInitialFeedbackBounds().getCopy()));
		getHostFigure().translateToAbsolute(finalRect);
		return finalRect;
		
	}

}

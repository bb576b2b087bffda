/*
 * Base GEF edit part for the elements of a flow text model. It builds a draw2d flow figure that
 * depends on the model's kind and mirrors the model's children as child parts. It listens to the
 * model's source for property changes and to the editor's zoom manager for zoom changes. activate
 * registers both listeners and deactivate removes them, so the two calls must come in pairs. The
 * handleChange family walks a ChildChangeRequest across the child parts and, unless the request is
 * descending, on up to the parent part. Property names, policy roles, request types and messages
 * are fetched at run time through decryptString from a static table.
 */
package app.connection.edit;

import app.core.model.FlowModel;

import app.editor.directedit.MoveTracker;
import app.core.editor.layout.FlowComponentEditPolicy;
import app.editor.layout.FlowCommandFactory;
import app.editor.layout.TextSelectable;
import app.fretboard.editor.ZoomManagerFactory;
import app.figure.text.ShadowedFigure;

import app.core.editor.change.request.ChangeContext;
import app.core.editor.change.request.ChildChangeRequest;

import java.beans.PropertyChangeEvent;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.eclipse.draw2d.IClippingStrategy;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.text.BlockFlow;
import org.eclipse.draw2d.text.CaretInfo;
import org.eclipse.draw2d.text.FlowPage;
import org.eclipse.draw2d.text.InlineFlowEx;
import org.eclipse.gef.DragTracker;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editparts.AbstractEditPart;
import org.eclipse.gef.editparts.ZoomListener;
import org.eclipse.gef.editparts.ZoomManager;
import org.eclipse.gef.editpolicies.NonResizableEditPolicy;
import org.eclipse.gef.requests.ChangeBoundsRequest;

/**
 * Acts as its own zoom listener and text selectable; getCaretInfo here always throws, so caret
 * queries succeed only where a subclass overrides it.
 */
public abstract class AbstractFlowEditPart extends BaseEditPart
	implements TextSelectable, ZoomListener {

	/**
	 * Set in activate and cleared in deactivate; null when no editor or zoom manager was found, in
	 * which case no zoom listener was registered.
	 */
	private ZoomManager zoomManager;

	/**
	 * One clipping strategy instance is shared by every InlineFlowEx and BlockFlow figure that
	 * createFigure builds.
	 */
	private static final IClippingStrategy clippingStrategy;
	/**
	 * Filled once by the static initializer; decryptString reads it by slot.
	 */
	private static final String[] encodedStrings;
	/**
	 * Lazily filled cache parallel to encodedStrings; a null slot means decryptString has not yet
	 * processed that entry.
	 */
	private static final String[] decodedStrings;

	static {
		// Unpacks the encoded string table: two blocks of length-prefixed chunks, each chunk xor-ed with a key
		String[] decoded = new String[9];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		// The starting chunk length for the first block; after each chunk, the character right
		// after it gives the next chunk's length.
		char chunkLength = '\u0012';
		// Starts at -1 because the loop increments pos before reading, which also skips the length
		// character after each later chunk.
		int pos = -1;
		int key = 58;
		boolean secondBlock = false;
		while (true) {
			pos++;
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				// The mask repeats every seven positions and is combined with the block key, so
				// the xor applied to a character depends on both its position in the chunk and
				// which block it belongs to.
				switch (index % 7) {
				case 0:
					mask = 88;
					break;
				case 1:
					mask = 86;
					break;
				case 2:
					mask = 52;
					break;
				case 3:
					mask = 10;
					break;
				case 4:
					mask = 76;
					break;
				case 5:
					mask = 108;
					break;
				default:
					mask = 63;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			// Each processed chunk fills the next slot of decoded, in the order the chunks appear.
			decoded[count++] = new String(chars).intern();
			if ((pos += chunkLength) < dataLength) {
				chunkLength = data.charAt(pos);
				continue;
			}
			// When the first block runs out, the loop resets to the second block with its own
			// chunk length and key; when the second runs out, it stops.
			if (secondBlock)
				break;
			data = "";
			dataLength = data.length();
			chunkLength = '\b';
			pos = -1;
			key = 30;
			secondBlock = true;
		}
		encodedStrings = decoded;
		decodedStrings = new String[9];
		clippingStrategy = new BoundsClippingStrategy();
	}

	public AbstractFlowEditPart(Object baseObject) {
		super();
		// The model is set here, so getModel and its FlowModel casts are usable as soon as the
		// part exists.
		setModel(baseObject);
	}

	/**
	 * @see org.eclipse.gef.editparts.AbstractGraphicalEditPart#createEditPolicies()
	 */
	protected void createEditPolicies() {
		// Both role keys come from decryptString; GEF keeps one policy per role, so a repeated
		// role would replace the earlier policy.
		installEditPolicy(decryptString(-25188, 7784), new FlowComponentEditPolicy());
		installEditPolicy(decryptString(-25185, -10948), new FlowLayoutEditPolicy(this));
	}

	/**
	 * Same cast as getFlowModel, exposed publicly; the ShadowedFigure branch of createFigure reads
	 * the source content through it.
	 */
	public FlowModel getBoModel() {
		return (FlowModel) getModel();
	}

	@Override
	public boolean isSelectable() {
		// Selectable as soon as any child is; with no children the result is false. Every child
		// must be a FlowChildPart, or the cast throws ClassCastException.
		for (Iterator it = getChildren().iterator(); it.hasNext();) {
			if (((FlowChildPart) it.next()).isSelectable())
				return true;
		}
		return false;
	}

	protected FlowModel getFlowModel() {
		return (FlowModel) getModel();
	}

	public void zoomChanged(double arg0) {
		// invalidateTree clears the cached layout of every descendant, not just the ancestor
		// chain, so flow layout recomputes all fragments at the new scale; the zoom value itself
		// is not used.
		getFigure().invalidateTree();
		getFigure().revalidate();
	}

	/**
	 * Returns the caretInfo at a given offset.
	 * 
	 * @param offset
	 * @param backward
	 * @return never returns normally in this implementation.
	 * @throws IllegalStateException
	 *             always; subclasses should override, if they can provide a caretInfo for an given offset.
	 */
	@Override
	public CaretInfo getCaretInfo(int offset, boolean backward) {
		// Fails on every call; the message text comes from the string table.
		throw new IllegalStateException(decryptString(-25190, 25144));
	}

	protected IFigure createFigure() {

		IFigure result = null;
		// The model kind picks the figure: 5 gives a FlowPage with a 4-pixel margin, 6 an
		// InlineFlowEx, 4 a BlockFlow with margins top 1, left 2, bottom 1, right 0, and 8 a
		// ShadowedFigure built from the source content. Any other kind throws
		// IllegalStateException.
		switch (getFlowModel().getKind()) {
		case 5:
			result = new FlowPage();
			result.setBorder(new MarginBorder(4));
			break;
		case 6:
			result = new InlineFlowEx();
			result.setClippingStrategy(clippingStrategy);
			break;
		case 4:
			result = new BlockFlow();
			result.setBorder(new MarginBorder(1, 2, 1, 0));
			result.setClippingStrategy(clippingStrategy);
			break;
		case 8:
			result = new ShadowedFigure(getBoModel().getSource().getContent());
			break;
		default:
			throw new IllegalStateException(decryptString(-25187, 13303));
		}
		return result;
	}

	@Override
	public void activate() {
		super.activate();
		// Listening to the model source starts only after super.activate has run.
		getFlowModel().getSource().addListener(this);
		// Register as ZoomListener
		zoomManager = findZoomManager();
		if (zoomManager != null)
			zoomManager.addZoomListener(this);
	}

	@Override
	public void deactivate() {
		// Listeners are removed before super.deactivate. Clearing the field means a repeated
		// deactivate does not touch the zoom manager again.
		getFlowModel().getSource().removeListener(this);
		if (zoomManager != null) {
			zoomManager.removeZoomListener(this);
			zoomManager = null;
		}
		super.deactivate();
	}

	public DragTracker getDragTracker(Request arg0) {

		DragHelper helper = getDragHelper();
		// A move-only helper gets a plain MoveTracker; otherwise FlowDragTracker receives the same
		// helper in two of its parameters.
		if (helper.isMoveOnly())
			return new MoveTracker(this);
		return new FlowDragTracker(this, helper, helper);
	}

	@Override
	public int getChildCount() {
		// Counts child edit parts, which GEF builds one per entry of getModelChildren. The offset
		// checks in the traversals compare a position against this count.
		return getChildren().size();
	}

	@Override
	protected List getModelChildren() {
		// Returns the model's list directly; refreshChildren compares its entries with the
		// existing child parts.
		return getFlowModel().getChildren();
	}

	/**
	 * Passes the request to all children, first to last, until one of them sets a result.
	 * 
	 * @param request
	 *            the request
	 * @param context
	 *            the context
	 */
	protected void processAllChildren(ChildChangeRequest request, ChangeContext context) {
		// Setting descending makes nested flow parts scan all of their own children and not climb
		// back to their parent. The flag is left set on return.
		request.setDescending(true);
		for (int i = 0, l = getChildren().size(); i < l; i++) {
			((FlowChildPart) getChildren().get(i)).handleChange(request, context);
			// The walk stops at the first child that leaves a result, so later children are not
			// visited.
			if (context.result != null)
				return;
		}
	}

	/**
	 * Passes the request to all children, last to first, until one of them sets a result.
	 * 
	 * @param request
	 *            the request
	 * @param context
	 *            the context
	 */
	protected void processAllChildrenReverse(ChildChangeRequest request, ChangeContext context) {
		request.setDescending(true);
		// Same as processAllChildren but from the last child to the first, also stopping at the
		// first result.
		for (int i = getChildren().size() - 1; i >= 0; i--) {
			((FlowChildPart) getChildren().get(i)).handleChange(request, context);
			if (context.result != null)
				return;
		}
	}

	/**
	 * Passes the request forward to the children starting at the request's position until one of them is done,
	 * then hands it on to the parent part.
	 * 
	 * @param request
	 *            the notification request
	 * @param context
	 *            the context
	 */
	protected void processChildrenFromSelection(ChildChangeRequest request, ChangeContext context) {
		// Example: with the position in child 2 at an offset equal to that child's child count,
		// the walk starts at child 3. When the request is descending or has no position, it starts
		// at child 0.
		int end = getChildren().size();
		int index;
		if (request.descending
				|| (request.descending || (request.position == null)))
			index = 0;
		else {
			index = getChildren().indexOf(request.position.part);
			// We will start after the child
			if (request.position.offset == request.position.part.getChildCount())
				index++;
		}
		// Children are always entered in descending mode, but whether to climb afterwards depends
		// on how this part itself was reached, so the original flag is saved and restored.
		boolean origDescending = request.descending;
		request.setDescending(true);
		while (index < end) {
			((FlowChildPart) getChildren().get(index++)).handleChange(request, context);
			// This traversal ends on context.done, not on context.result.
			if (context.done)
				return;
		}
		request.setDescending(origDescending);
		if (request.descending)
			return;
		// The request climbs only when the parent is also a FlowChildPart. Putting the position at
		// this part's end makes the parent start at the child after this one.
		if (getParent() instanceof FlowChildPart) {
			request.setPosition(this, getChildCount());
			((BaseEditPart) this).getParentPart().handleChange(request, context);
		}
	}

	/**
	 * Passes the request backward to the children up to the request's position until one of them is done, then
	 * hands it on to the parent part.
	 * 
	 * @param request
	 *            the notification request
	 * @param context
	 *            the context
	 */
	protected void processChildrenBackward(ChildChangeRequest request, ChangeContext context) {
		int index;
		// A descending walk covers every child from the last; otherwise request.position must be
		// set.
		if (request.descending)
			index = getChildren().size() - 1;
		else {
			index = getChildren().indexOf(request.position.part);
			// Example: with the position in child 2 at offset 0, the walk starts at child 1. Any
			// other offset starts at child 2, so the child holding the position is visited first.
			if (request.position.offset == 0)
				index--;
		}
		boolean origDescending = request.descending;
		request.setDescending(true);
		while (index >= 0) {
			((FlowChildPart) getChildren().get(index--)).handleChange(request, context);
			if (context.done)
				return;
		}
		request.setDescending(origDescending);
		if (request.descending)
			return;
		if (getParent() instanceof FlowChildPart) {
			// Offset 0 on this part makes the parent's backward walk start at the sibling before
			// this part.
			request.setPosition(this, 0);
			((BaseEditPart) this).getParentPart().handleChange(request, context);
		}
	}

	/**
	 * Passes the request backward to the children preceding the request's position until one of them sets a
	 * result, then hands it on to the parent part.
	 * 
	 * @param request
	 *            the notification request
	 * @param context
	 *            the context
	 */
	protected void processPrecedingChildren(ChildChangeRequest request, ChangeContext context) {
		int index;
		// Without a position on a non-descending request, the index starts at 0, so only the first
		// child is visited. If the position's part is not a child, indexOf gives -1, the index
		// becomes -2 and no child is visited.
		if (request.descending)
			index = getChildren().size() - 1;
		else if (request.position == null)
			index = 0;
		else
			index = getChildren().indexOf(request.position.part) - 1;
		boolean origDescending = request.descending;
		request.setDescending(true);
		while (index >= 0) {
			((FlowChildPart) getChildren().get(index--)).handleChange(request, context);
			// The walk stops on the first result.
			if (context.result != null)
				return;
		}
		request.setDescending(origDescending);
		if (request.descending)
			return;
		if (getParent() instanceof FlowChildPart) {
			// leftContainer records that the search has moved out of a FlowContainerPart before
			// the parent continues.
			if (this instanceof FlowContainerPart)
				request.leftContainer = true;
			// Offset 0 on this part makes the parent's processPrecedingChildren start at the
			// sibling before this part.
			request.setPosition(this, 0);
			((BaseEditPart) this).getParentPart().handleChange(request, context);
		}
	}

	/**
	 * Passes the request forward to the children following the request's position until one of them sets a
	 * result, then hands it on to the parent part.
	 * 
	 * @param request
	 *            the notification request
	 * @param context
	 *            the context
	 */
	protected void processFollowingChildren(ChildChangeRequest request, ChangeContext context) {
		int start;
		if (request.descending)
			start = 0;
		else {
			// Requires request.position. If its part is not a child, indexOf gives -1, so the walk
			// starts at child 0.
			start = getChildren().indexOf(request.position.part) + 1;
		}
		int end = getChildren().size();
		boolean origDescending = request.descending;
		request.setDescending(true);
		while (start < end) {
			((FlowChildPart) getChildren().get(start++)).handleChange(request, context);
			if (context.result != null)
				return;
		}
		request.setDescending(origDescending);
		if (request.descending)
			return;
		if (getParent() instanceof FlowChildPart) {
			if (this instanceof FlowContainerPart)
				request.leftContainer = true;
			// The parent's processFollowingChildren computes indexOf(this) + 1 and continues with
			// the siblings after this part.
			request.setPosition(this, getChildCount());
			((BaseEditPart) this).getParentPart().handleChange(request, context);
		}
	}

	/**
	 * Dispatches the request to the children depending on its type and direction, or hands it on to the parent
	 * part for other types.
	 * 
	 * @param request
	 *            the request
	 * @param context
	 *            the context
	 */
	@Override
	public void handleChange(ChildChangeRequest request, ChangeContext context) {
		// toEnd selects the forward walk. ALL requests stop on a result. OFFSET types stop on
		// done. SIBLING types stop on a result and set leftContainer when they climb out.
		if (request.getType() == ChildChangeRequest.ALL) {
			if (request.toEnd)
				processAllChildrenReverse(request, context);
			else
				processAllChildren(request, context);
		} else if ((request.getType() == ChildChangeRequest.OFFSET)
				|| (request.getType() == ChildChangeRequest.OFFSET_EXTENDED)) {
			if (request.toEnd)
				processChildrenFromSelection(request, context);
			else
				processChildrenBackward(request, context);
		} else if ((request.getType() == ChildChangeRequest.SIBLING)
				|| (request.getType() == ChildChangeRequest.SIBLING_EXTENDED)) {
			if (request.toEnd)
				processFollowingChildren(request, context);
			else
				processPrecedingChildren(request, context);
		} else {
			// Any other request type goes straight to the parent, and only when the parent is a
			// FlowChildPart; otherwise it is dropped here.
			if (getParent() instanceof FlowChildPart)
				((BaseEditPart) this).getParentPart().handleChange(request, context);
		}
	}

	@Override
	public void propertyChange(PropertyChangeEvent propertyChange) {
		// Both property names come from the string table. The first makes this part rebuild its
		// children from the model.
		if (propertyChange.getPropertyName().equals(decryptString(-25189, -8002))) {
			refreshChildren();
		}
		if (decryptString(-25191, 20903).equals(propertyChange.getPropertyName())) {
			// The second refreshes the visuals of text children and recurses into nested flow
			// parts, so the change reaches the whole subtree.
			for (Iterator it = getChildren().iterator(); it.hasNext();) {
				Object child = it.next();
				if (child instanceof TextEditPart)
					((TextEditPart) child).refreshVisuals();
				else if (child instanceof AbstractFlowEditPart)
					((AbstractFlowEditPart) child).propertyChange(propertyChange);
			}
		}
	}

	@Override
	public void eraseSourceFeedback(Request request) {
		// An inactive part has no feedback to erase and ignores the request.
		if (!isActive()) {
			return;
		}
		for (AbstractEditPart.EditPolicyIterator i = getEditPolicyIterator(); i.hasNext();) {
			EditPolicy ep = i.next();
			ep.eraseSourceFeedback(request);
			// For a drag-enabled NonResizableEditPolicy and a matching request type, the type is
			// changed and the parent is asked to erase its feedback too. The changed type stays on
			// the request, so policies later in this iteration see the new type.
			if (ep instanceof NonResizableEditPolicy) {
				if (decryptString(-25186, -15035).equals(request.getType())
						&& (((NonResizableEditPolicy) ep).isDragAllowed())) {
					request.setType(decryptString(-25196, -5677));
					getParent().eraseSourceFeedback(request);
				}
			}
		}
	}

	/**
	 * @see org.eclipse.gef.EditPart#getCommand(org.eclipse.gef.Request)
	 */
	@Override
	public Command getCommand(Request request) {
		// The matching request is cast to ChangeBoundsRequest and only its first edit part is
		// passed on; an empty list of edit parts throws IndexOutOfBoundsException. Every other
		// request type is handled by the superclass.
		if (decryptString(-25192, -8979).equals(request.getType())) {
			return FlowCommandFactory.createCommand(request, (EditPart) ((ChangeBoundsRequest) request).getEditParts().get(0),
					getDragHelper());
		}
		return super.getCommand(request);
	}

	private ZoomManager findZoomManager() {
		// Gives null both when there is no editor and when the factory returns no manager, because
		// map turns a null result into an empty Optional.
		return Optional.ofNullable(getEditor()).map(ZoomManagerFactory::getZoomManager).orElse(null);
	}

	private static String decryptString(int id, int key) {
		// The id is xor-ed with a fixed constant and masked to 16 bits to pick a slot. The key
		// supplies two starting bytes, its low byte and the byte above it.
		int index = (id ^ 0xffff9d9c) & 0xffff;
		// Each slot is processed at most once; later calls return the cached result.
		if (decodedStrings[index] == null) {
			char[] chars = encodedStrings[index].toCharArray();
			int seed;
			// The low byte of the first character selects a seed from a fixed table of 256 cases.
			switch (chars[0] & 0xff) {
			case 0: seed = 213; break;
			case 1: seed = 222; break;
			case 2: seed = 115; break;
			case 3: seed = 163; break;
			case 4: seed = 162; break;
			case 5: seed = 92; break;
			case 6: seed = 53; break;
			case 7: seed = 244; break;
			case 8: seed = 218; break;
			case 9: seed = 83; break;
			case 10: seed = 255; break;
			case 11: seed = 129; break;
			case 12: seed = 100; break;
			case 13: seed = 172; break;
			case 14: seed = 184; break;
			case 15: seed = 69; break;
			case 16: seed = 146; break;
			case 17: seed = 249; break;
			case 18: seed = 4; break;
			case 19: seed = 145; break;
			case 20: seed = 62; break;
			case 21: seed = 90; break;
			case 22: seed = 221; break;
			case 23: seed = 19; break;
			case 24: seed = 24; break;
			case 25: seed = 29; break;
			case 26: seed = 240; break;
			case 27: seed = 33; break;
			case 28: seed = 174; break;
			case 29: seed = 48; break;
			case 30: seed = 131; break;
			case 31: seed = 196; break;
			case 32: seed = 103; break;
			case 33: seed = 130; break;
			case 34: seed = 23; break;
			case 35: seed = 168; break;
			case 36: seed = 54; break;
			case 37: seed = 102; break;
			case 38: seed = 228; break;
			case 39: seed = 44; break;
			case 40: seed = 77; break;
			case 41: seed = 70; break;
			case 42: seed = 6; break;
			case 43: seed = 236; break;
			case 44: seed = 32; break;
			case 45: seed = 142; break;
			case 46: seed = 52; break;
			case 47: seed = 140; break;
			case 48: seed = 74; break;
			case 49: seed = 226; break;
			case 50: seed = 167; break;
			case 51: seed = 37; break;
			case 52: seed = 101; break;
			case 53: seed = 59; break;
			case 54: seed = 57; break;
			case 55: seed = 120; break;
			case 56: seed = 122; break;
			case 57: seed = 60; break;
			case 58: seed = 215; break;
			case 59: seed = 66; break;
			case 60: seed = 35; break;
			case 61: seed = 210; break;
			case 62: seed = 199; break;
			case 63: seed = 243; break;
			case 64: seed = 151; break;
			case 65: seed = 165; break;
			case 66: seed = 85; break;
			case 67: seed = 153; break;
			case 68: seed = 26; break;
			case 69: seed = 204; break;
			case 70: seed = 159; break;
			case 71: seed = 45; break;
			case 72: seed = 154; break;
			case 73: seed = 246; break;
			case 74: seed = 111; break;
			case 75: seed = 197; break;
			case 76: seed = 34; break;
			case 77: seed = 110; break;
			case 78: seed = 235; break;
			case 79: seed = 223; break;
			case 80: seed = 133; break;
			case 81: seed = 178; break;
			case 82: seed = 156; break;
			case 83: seed = 147; break;
			case 84: seed = 46; break;
			case 85: seed = 99; break;
			case 86: seed = 230; break;
			case 87: seed = 67; break;
			case 88: seed = 225; break;
			case 89: seed = 96; break;
			case 90: seed = 241; break;
			case 91: seed = 181; break;
			case 92: seed = 138; break;
			case 93: seed = 63; break;
			case 94: seed = 97; break;
			case 95: seed = 237; break;
			case 96: seed = 31; break;
			case 97: seed = 214; break;
			case 98: seed = 14; break;
			case 99: seed = 51; break;
			case 100: seed = 198; break;
			case 101: seed = 91; break;
			case 102: seed = 108; break;
			case 103: seed = 212; break;
			case 104: seed = 55; break;
			case 105: seed = 80; break;
			case 106: seed = 200; break;
			case 107: seed = 232; break;
			case 108: seed = 164; break;
			case 109: seed = 113; break;
			case 110: seed = 11; break;
			case 111: seed = 28; break;
			case 112: seed = 211; break;
			case 113: seed = 139; break;
			case 114: seed = 152; break;
			case 115: seed = 242; break;
			case 116: seed = 143; break;
			case 117: seed = 238; break;
			case 118: seed = 76; break;
			case 119: seed = 94; break;
			case 120: seed = 183; break;
			case 121: seed = 158; break;
			case 122: seed = 10; break;
			case 123: seed = 220; break;
			case 124: seed = 68; break;
			case 125: seed = 8; break;
			case 126: seed = 15; break;
			case 127: seed = 252; break;
			case 128: seed = 141; break;
			case 129: seed = 17; break;
			case 130: seed = 169; break;
			case 131: seed = 73; break;
			case 132: seed = 195; break;
			case 133: seed = 189; break;
			case 134: seed = 187; break;
			case 135: seed = 84; break;
			case 136: seed = 227; break;
			case 137: seed = 93; break;
			case 138: seed = 107; break;
			case 139: seed = 5; break;
			case 140: seed = 9; break;
			case 141: seed = 27; break;
			case 142: seed = 160; break;
			case 143: seed = 121; break;
			case 144: seed = 185; break;
			case 145: seed = 88; break;
			case 146: seed = 247; break;
			case 147: seed = 248; break;
			case 148: seed = 39; break;
			case 149: seed = 134; break;
			case 150: seed = 254; break;
			case 151: seed = 186; break;
			case 152: seed = 47; break;
			case 153: seed = 207; break;
			case 154: seed = 128; break;
			case 155: seed = 171; break;
			case 156: seed = 231; break;
			case 157: seed = 224; break;
			case 158: seed = 20; break;
			case 159: seed = 116; break;
			case 160: seed = 125; break;
			case 161: seed = 38; break;
			case 162: seed = 148; break;
			case 163: seed = 0; break;
			case 164: seed = 216; break;
			case 165: seed = 41; break;
			case 166: seed = 150; break;
			case 167: seed = 245; break;
			case 168: seed = 166; break;
			case 169: seed = 202; break;
			case 170: seed = 177; break;
			case 171: seed = 106; break;
			case 172: seed = 89; break;
			case 173: seed = 40; break;
			case 174: seed = 1; break;
			case 175: seed = 190; break;
			case 176: seed = 79; break;
			case 177: seed = 86; break;
			case 178: seed = 7; break;
			case 179: seed = 119; break;
			case 180: seed = 136; break;
			case 181: seed = 78; break;
			case 182: seed = 203; break;
			case 183: seed = 182; break;
			case 184: seed = 42; break;
			case 185: seed = 61; break;
			case 186: seed = 135; break;
			case 187: seed = 109; break;
			case 188: seed = 3; break;
			case 189: seed = 157; break;
			case 190: seed = 208; break;
			case 191: seed = 193; break;
			case 192: seed = 43; break;
			case 193: seed = 234; break;
			case 194: seed = 21; break;
			case 195: seed = 56; break;
			case 196: seed = 180; break;
			case 197: seed = 191; break;
			case 198: seed = 25; break;
			case 199: seed = 176; break;
			case 200: seed = 132; break;
			case 201: seed = 233; break;
			case 202: seed = 175; break;
			case 203: seed = 179; break;
			case 204: seed = 36; break;
			case 205: seed = 16; break;
			case 206: seed = 117; break;
			case 207: seed = 65; break;
			case 208: seed = 95; break;
			case 209: seed = 170; break;
			case 210: seed = 253; break;
			case 211: seed = 82; break;
			case 212: seed = 104; break;
			case 213: seed = 22; break;
			case 214: seed = 229; break;
			case 215: seed = 50; break;
			case 216: seed = 161; break;
			case 217: seed = 18; break;
			case 218: seed = 114; break;
			case 219: seed = 71; break;
			case 220: seed = 126; break;
			case 221: seed = 219; break;
			case 222: seed = 251; break;
			case 223: seed = 2; break;
			case 224: seed = 123; break;
			case 225: seed = 209; break;
			case 226: seed = 105; break;
			case 227: seed = 72; break;
			case 228: seed = 250; break;
			case 229: seed = 30; break;
			case 230: seed = 144; break;
			case 231: seed = 206; break;
			case 232: seed = 81; break;
			case 233: seed = 149; break;
			case 234: seed = 192; break;
			case 235: seed = 217; break;
			case 236: seed = 12; break;
			case 237: seed = 127; break;
			case 238: seed = 124; break;
			case 239: seed = 137; break;
			case 240: seed = 112; break;
			case 241: seed = 13; break;
			case 242: seed = 98; break;
			case 243: seed = 155; break;
			case 244: seed = 205; break;
			case 245: seed = 194; break;
			case 246: seed = 239; break;
			case 247: seed = 75; break;
			case 248: seed = 201; break;
			case 249: seed = 87; break;
			case 250: seed = 49; break;
			case 251: seed = 64; break;
			case 252: seed = 188; break;
			case 253: seed = 118; break;
			case 254: seed = 58; break;
			default: seed = 173; break;
			}
			// The seed is subtracted and the result wrapped into 0..255; for example, a key low
			// byte of 10 with seed 20 gives -10, which becomes 246.
			int evenKey = (key & 0xff) - seed;
			if (evenKey < 0)
				evenKey += 256;
			// Uses the second byte of the key's low 16 bits, wrapped the same way.
			int oddKey = ((key & 0xffff) >>> 8) - seed;
			if (oddKey < 0)
				oddKey += 256;
			// Even and odd positions each use their own running key. After each character, that
			// key is rotated right by three bits within a byte and xor-ed with the character just
			// produced, so every output depends on the earlier ones of the same parity.
			for (int i = 0; i < chars.length; i++) {
				if (i % 2 == 0) {
					chars[i] = (char) (chars[i] ^ evenKey);
					evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
				} else {
					chars[i] = (char) (chars[i] ^ oddKey);
					oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
				}
			}
			// The interned result is cached in its slot, and the same instance is returned on
			// every later call.
			decodedStrings[index] = new String(chars).intern();
		}
		return decodedStrings[index];
	}

}

/*
 * Connects a ConnectionModel2 to a ConnectionFigure3 inside a GEF editor. activate registers the
 * part as a model listener, createFigure copies the model's appearance into a new figure, and
 * propertyChange pushes each later model change into that figure. The part also acts as a node for
 * other connections: it answers every anchor request with one cached anchor taken from its figure,
 * and it rebuilds its source and target connection lists from the model's endpoints. Property
 * names and edit-policy roles come from decryptString, which rebuilds each string on first use
 * from a table unpacked in the static initializer and caches it.
 */
package app.connection.edit;

import app.figure.text.ConnectionFigure3;
import app.figure.text.DiagramFigure;
import app.editor.layout.ConnectionBendpointPolicy;
import app.editor.layout.ConnectionNodePolicy;
import app.core.model.AnchorType;
import app.core.model.ArrowStyle;
import app.core.model.ConnectionModel2;
import app.core.model.FingeringMode;
import app.core.model.LineStyleValue;
import app.core.model.ModelEndpoint;
import app.core.model.ModelException;
import app.core.model.RouterStyle;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.DragTracker;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.Tool;
import org.eclipse.gef.editparts.AbstractConnectionEditPart;
import org.eclipse.gef.tools.DirectEditManager;
import org.eclipse.gef.tools.SelectionTool;
import org.eclipse.swt.graphics.RGB;

/**
 * Any event that propertyChange does not handle itself may be passed on to ConnectionPart2's
 * propertyChange.
 */
public class ConnectionEditPart2 extends ConnectionPart2 {

	/**
	 * Cached anchor shared by all four anchor getters. getAnchor fills it lazily, and the
	 * endpoint-update event replaces it, so connections refreshed afterwards pick up the figure's
	 * new anchor.
	 */
	private ConnectionAnchor anchor;

	protected DirectEditManager directEditManager;

	@Override
	public void activate() {
		super.activate();
		// Registering after super.activate means the model only notifies a fully active part;
		// removing the part in deactivate stops a disposed part from receiving events.
		this.getConnectionModel().getListeners().add(this);
		// The parent is cast to DiagramPart, so this part must sit directly under a DiagramPart or
		// a ClassCastException is thrown.
		this.getConnectionModel().setParentPart((DiagramPart) this.getParentPart());
	}

	@Override
	public void deactivate() {
		super.deactivate();
		this.getConnectionModel().getListeners().remove(this);
	}

	protected IFigure createFigure() {

		// The figure is built from the model's source endpoint and the editor context, then each
		// visual attribute is copied over once; later changes arrive through propertyChange
		// instead.
		ConnectionFigure3 connection = new ConnectionFigure3(this.getConnectionModel().getSource(), this.getEditorContext());
		connection.setTitle(this.getConnectionModel().getTitle());
		connection.setDescription(this.getConnectionModel().getDescription());
		connection.setShape(this.getConnectionModel().getShape());

		connection.setImage(this.getConnectionModel().getImage());
		connection.setTextColor(this.getConnectionModel().getTextColor());
		connection.setFillColor(this.getConnectionModel().getFillColor());
		connection.setLineColor(this.getConnectionModel().getLineColor());
		connection.updateShape(this.getConnectionModel().getShape());
		connection.setLabel(this.getConnectionModel().getLabel());
		connection.setSource(this.getConnectionModel().getSource());
		connection.setComment(this.getConnectionModel().getComment());

		connection.setTarget(this.getConnectionModel().getTarget());
		connection.setOutline(this.getConnectionModel().getOutline());

		// getLabel() is dereferenced for text, font and colour, so the model must return a
		// non-null label here.
		connection.setLabelText(this.getConnectionModel().getLabel().getText());
		connection.setLabelFont(this.getConnectionModel().getLabel().getFont());
		connection.setLabelColor(this.getConnectionModel().getLabel().getColor());

		// If getIcon throws ModelException, no icon from the model is set and creation carries on
		// with the remaining attributes.
		try {
			connection.setIcon(this.getConnectionModel().getIcon());
		} catch (ModelException e) {
		}

		connection.setAnchorType(this.getConnectionModel().getAnchorType());

		// Routability is derived rather than stored: canDisplay decides it from the source
		// endpoint and the model's show flags.
		connection.setRoutable(this.isRoutable());
		connection.setHighlighted(this.getConnectionModel().isHighlighted());
		connection.setLineAttributes(this.getConnectionModel().getLineAttributes());

		return connection;
	}

	public int getLineWidth() {
		// Reads the width field of the model's line attributes directly, so getLineAttributes must
		// not return null.
		return this.getConnectionModel().getLineAttributes().width;
	}

	private boolean isRoutable() {
		// Only the source endpoint is consulted; the target's visibility plays no part in
		// routability.
		return this.canDisplay(this.getConnectionModel().getSource());
	}

	/**
	 * An invisible endpoint yields false whatever the flags; otherwise either the always-shown
	 * flag or the shown flag is enough. Example: a visible endpoint with alwaysShown false and
	 * shown true gives true. A null endpoint throws on the first check.
	 */
	private boolean canDisplay(ModelEndpoint endpoint) {
		if (!endpoint.isVisible())
			return false;

		if (this.getConnectionModel().isAlwaysShown())
			return true;

		if (this.getConnectionModel().isShown())
			return true;

		return false;
	}

	public ConnectionModel2 getModelConnection() {
		// Every typed accessor goes through this cast, so the model set on this part must be a
		// ConnectionModel2.
		return (ConnectionModel2) this.getModel();
	}

	protected void createEditPolicies() {
		// Role keys come from decryptString. Each installEditPolicy call binds one policy to one
		// role, and a later call with the same key replaces it.
		this.installEditPolicy(decryptString(-24871, -31858), new ConnectionBendpointPolicy());

		// Passing null leaves this role without a policy, overriding any policy installed under it
		// earlier.
		this.installEditPolicy(decryptString(-24879, 19416), null);

		// This policy receives both the part and its model, unlike the other two policies, which
		// are created with no arguments.
		this.installEditPolicy(decryptString(-24865, 16818), new ConnectionEditPolicy(this, this.getModelConnection()));

		this.installEditPolicy(decryptString(-24872, 2463), new ConnectionNodePolicy());
	}

	public DragTracker getDragTracker(Request request) {
		// The request is ignored; a new tracker is created on each call, with this part passed in
		// both constructor positions.
		return new ConnectionDragTracker(this, this);
	}

	public DiagramPart getParentPart() {
		return (DiagramPart) this.getParent();
	}

	public ConnectionModel2 getConnectionModel() {
		return this.getModelConnection();
	}

	public ConnectionFigure3 getConnectionFigure() {
		return (ConnectionFigure3) this.getFigure();
	}

	@Override
	public boolean isSelectable() {
		// Selection is possible only once a figure exists.
		return this.getFigure() != null;
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		{
			// The first test calls equals on the event's name, so events need a non-null property
			// name. This branch redraws the endpoint with its current display state and re-reads
			// the shape. It then replaces the cached anchor before refreshing connections, so
			// those connections query the new anchor.
			if (event.getPropertyName().equals(decryptString(-24896, 26232))) {

				ModelEndpoint endpoint = this.getConnectionModel().getSource();
				this.getConnectionFigure().updateEndpoint(endpoint, this.canDisplay(endpoint));
				this.getConnectionFigure().updateShape(this.getConnectionModel().getShape());

				this.anchor = this.getConnectionFigure().getConnectionAnchor();

				// Refreshing each attached connection part makes it request its anchors again from
				// this part, which now returns the anchor just stored.
				for (Iterator iterator = this.getSourceConnections().iterator(); iterator.hasNext();) {
					AbstractConnectionEditPart editPart = (AbstractConnectionEditPart) iterator.next();
					editPart.refresh();
				}

				for (Iterator iterator = this.getTargetConnections().iterator(); iterator.hasNext();) {
					AbstractConnectionEditPart editPart = (AbstractConnectionEditPart) iterator.next();
					editPart.refresh();
				}

				// Repaint the nearest enclosing diagram figure, if there is one.
				IFigure ownerFigure = this.getConnectionFigure().getParent();
				// Stops at the first DiagramFigure ancestor; if there is none, the figure changes
				// stand without a repaint.
				while (ownerFigure != null && !(ownerFigure instanceof DiagramFigure))
					ownerFigure = ownerFigure.getParent();
				if (ownerFigure != null) {
					((DiagramFigure) ownerFigure).invalidate();
					((DiagramFigure) ownerFigure).repaint();
				}
				// Each matched branch returns at once, so only the first matching property name is
				// handled and the later tests are not evaluated.
				return;
			}

			if (event.getPropertyName().equals(decryptString(-24877, 16256))) {
				// All four setters and the layout update sit inside the try, so a ModelException
				// from getIcon skips them all; the image is still updated afterwards. The layout
				// call casts the figure's grandparent to DiagramFigure, so the figure must be
				// nested exactly two levels below one.
				try {
					this.getConnectionFigure().setIcon(this.getConnectionModel().getIcon());
					this.getConnectionFigure().setTitle(this.getConnectionModel().getTitle());
					this.getConnectionFigure().setDescription(this.getConnectionModel().getDescription());
					this.getConnectionFigure().setRoutable(this.isRoutable());

					((DiagramFigure) this.getConnectionFigure().getParent().getParent()).updateLayout();
				} catch (ModelException e) {
				}

				this.getConnectionFigure().setImage(this.getConnectionModel().getImage());

				return;
			}

			if (event.getPropertyName().equals(decryptString(-24878, -15749))) {
				this.getConnectionFigure().setDescription(this.getConnectionModel().getDescription());
				return;
			}

			if (event.getPropertyName().equals(decryptString(-24894, 29995))) {
				this.getConnectionFigure().setImage(this.getConnectionModel().getImage());
				return;
			}

			// Here and in the other new-value branches, the event's new value is cast straight to
			// the type the figure expects, so the model must fire it with that type. For Boolean
			// and Integer values, a null new value fails on unboxing.
			if (decryptString(-24882, -3998).equals(event.getPropertyName())) {
				this.getConnectionFigure().setRouterStyle((RouterStyle) event.getNewValue());
				return;
			}

			if (decryptString(-24866, 13248).equals(event.getPropertyName())) {
				this.getConnectionFigure().setTextColor((RGB) event.getNewValue());
				return;
			}

			if (decryptString(-24881, -918).equals(event.getPropertyName())) {
				this.getConnectionFigure().setFillColor((RGB) event.getNewValue());
				return;
			}

			if (event.getPropertyName().equals(decryptString(-24870, 13693))) {
				this.getConnectionFigure().setLineColor((RGB) event.getNewValue());
				return;
			}

			if (event.getPropertyName().equals(decryptString(-24876, 17363))) {
				// Unlike the colour branches, this one rereads the shape from the model instead of
				// using the event's new value.
				this.getConnectionFigure().updateShape(this.getConnectionModel().getShape());
				return;
			}

			if (event.getPropertyName().equals(decryptString(-24886, 27317))) {
				this.getConnectionFigure().setDashed(((Boolean) event.getNewValue()).booleanValue());
				return;
			}

			if (event.getPropertyName().equals(decryptString(-24890, -26252))) {
				this.getConnectionFigure().setArrowStyle((ArrowStyle) event.getNewValue());
				return;
			}

			// Four property names share this branch; isStructuralProperty decides membership, and
			// each passes its Integer new value to setExtent.
			if (isStructuralProperty(event.getPropertyName())) {
				this.getConnectionFigure().setExtent(((Integer) event.getNewValue()).intValue());
				return;
			}

			if (event.getPropertyName().equals(decryptString(-24888, 32250))) {
				this.getConnectionFigure().setLocked(((Boolean) event.getNewValue()).booleanValue());
				return;
			}

			if (event.getPropertyName().equals(decryptString(-24873, -6223))) {
				this.getConnectionFigure().setOrientation(((Integer) event.getNewValue()).intValue());
				return;
			}

			if (event.getPropertyName().equals(decryptString(-24874, -1922))) {
				this.getConnectionFigure().setLineStyle((LineStyleValue) event.getNewValue());
				return;
			}

			if (event.getPropertyName().equals(decryptString(-24893, -11804))) {
				// This branch and the next also ask the parent DiagramPart to refresh its layout
				// after updating the figure, so the parent must be a DiagramPart.
				this.getConnectionFigure().setAnchorType((AnchorType) event.getNewValue());
				((DiagramPart) this.getParent()).refreshLayout();
				return;
			}

			if (event.getPropertyName().equals(decryptString(-24887, -29324))) {
				this.getConnectionFigure().setName((String) event.getNewValue());
				((DiagramPart) this.getParent()).refreshLayout();
				return;
			}
			if (event.getPropertyName().equals(decryptString(-24895, -910))) {
				this.getConnectionFigure().setFingeringMode((FingeringMode) event.getNewValue());
				return;
			}

			if (event.getPropertyName().equals(decryptString(-24883, 11876))) {
				this.getConnectionFigure().setHighlighted(((Boolean) event.getNewValue()).booleanValue());
				return;
			}

			if (decryptString(-24875, -25417).equals(event.getPropertyName())) {
				// refreshSourceConnections makes GEF compare getModelSourceConnections with the
				// existing connection parts, adding and removing parts to match; the next branch
				// does the same for targets.
				this.refreshSourceConnections();
				return;
			}

			if (decryptString(-24885, 12916).equals(event.getPropertyName())) {
				this.refreshTargetConnections();
				return;
			}

			if (event.getPropertyName().equals(decryptString(-24867, 21068))) {
				// Reads the attributes from the model rather than from the event, the same way
				// createFigure set them.
				this.getConnectionFigure().setLineAttributes(this.getConnectionModel().getLineAttributes());
				return;
			}

			if (decryptString(-24880, 23882).equals(event.getPropertyName())) {
				this.getConnectionFigure().setRoutable(this.isRoutable());
				return;
			}

			// Unhandled events reach the superclass only when they come from a ConnectionModel2;
			// events from any other source are dropped here.
			if (!(event.getSource() instanceof ConnectionModel2))
				return;

			super.propertyChange(event);

			return;
		}
	}

	/**
	 * Returns true for exactly four names. Each decoded name is on the left of equals, so a null
	 * candidate returns false instead of throwing.
	 */
	private static boolean isStructuralProperty(String propertyName) {
		if (decryptString(-24868, -2739).equals(propertyName))
			return true;

		if (decryptString(-24869, 27769).equals(propertyName))
			return true;

		if (decryptString(-24889, -20167).equals(propertyName))
			return true;

		if (decryptString(-24884, -2947).equals(propertyName))
			return true;

		return false;
	}

	@Override
	protected List getModelSourceConnections() {
		// ModelEndpoint is passed to the ArrayList constructor, so it must be a Collection. The
		// copy means later changes to the endpoint do not alter a list GEF is already comparing.
		return new ArrayList(this.getConnectionModel().getSource());
	}

	@Override
	protected List getModelTargetConnections() {
		return new ArrayList(this.getConnectionModel().getTarget());
	}

	@Override
	public Object getAdapter(Class adapter) {
		// Requests for EditPart.class return the active selection tool's current target part
		// instead of this part; any other adapter goes to the superclass.
		if (adapter == EditPart.class)
			return this.getActiveTargetPart();

		return super.getAdapter(adapter);
	}

	private Object getActiveTargetPart() {
		// Returns null when the active tool is not a SelectionTool, so callers of
		// getAdapter(EditPart.class) must allow for null.
		Tool tool = this.getViewer().getEditDomain().getActiveTool();
		if (tool instanceof SelectionTool)
			return ((SelectionTool) tool).getTargetEditPart();
		return null;
	}

	protected ConnectionAnchor getAnchor() {
		// The first call takes the anchor from the figure; later calls reuse it until
		// propertyChange replaces it.
		if (this.anchor == null)
			this.anchor = this.getConnectionFigure().getConnectionAnchor();

		return this.anchor;
	}

	public ConnectionAnchor getSourceConnectionAnchor(ConnectionEditPart connection) {
		// All four anchor getters return the same cached anchor, whether this part is the source
		// or the target and whatever the request or connection.
		return this.getAnchor();
	}

	public ConnectionAnchor getSourceConnectionAnchor(Request request) {
		return this.getAnchor();
	}

	public ConnectionAnchor getTargetConnectionAnchor(ConnectionEditPart connection) {
		return this.getAnchor();
	}

	public ConnectionAnchor getTargetConnectionAnchor(Request request) {
		return this.getAnchor();
	}

	/**
	 * Masked strings produced by the static initializer, indexed by the slot that decryptString
	 * derives from its id.
	 */
	private static final String[] encryptedStrings;
	/**
	 * Per-slot cache of decoded strings, where a null entry means the slot has not been decoded
	 * yet. Its size matches the parts array built by the initializer.
	 */
	private static final String[] decryptedCache = new String[30];

	// Unpacks the string table from two length-prefixed chunks, each part XOR-masked.
	static {
		String[] parts = new String[30];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		// Length of the first part; the length of each later part is read from the character that
		// follows the part before it.
		int partLength = '\u001f';
		int offset = -1;
		int xorKey = 11;
		boolean lastChunk = false;
		while (true) {
			// The pre-increment skips the length character. With offset at -1 and a length of 5,
			// the first part spans indexes 0 to 4 and offset becomes 5. The next length is then
			// read at index 5, and that part starts at index 6.
			String part = data.substring(++offset, offset + partLength);
			char[] chars = part.toCharArray();
			int index = 0;
			do {
				int mask;
				// The mask cycles with period seven over a part's characters and is combined with
				// the chunk's xorKey, so a given position within a part always gets the same mask.
				switch (index % 7) {
				case 0:
					mask = 5;
					break;
				case 1:
					mask = 62;
					break;
				case 2:
					mask = 20;
					break;
				case 3:
					mask = 125;
					break;
				case 4:
					mask = 31;
					break;
				case 5:
					mask = 10;
					break;
				default:
					mask = 67;
					break;
				}
				chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
				index++;
			} while (index < chars.length);
			// Parts are interned and stored in order, so a slot number is the part's position
			// across both chunks.
			parts[count++] = new String(chars).intern();
			if ((offset += partLength) < dataLength) {
				partLength = data.charAt(offset);
				continue;
			}
			// When the first chunk runs out, the loop resets data, length, offset and key for a
			// second chunk; when the second runs out, it exits.
			if (lastChunk)
				break;
			data = "";
			dataLength = data.length();
			partLength = '\u001c';
			offset = -1;
			xorKey = 92;
			lastChunk = true;
		}
		encryptedStrings = parts;
	}

	private static String decryptString(int id, int seed) {
		// The id is XORed with a fixed constant and cut to 16 bits to pick the slot, which must
		// fall inside both arrays.
		int index = ((id ^ 0xFFFF9EDB) & 0xFFFF);
		String result = decryptedCache[index];
		// Each slot is decoded once, and every later call returns the cached, interned result
		// directly; the seed of later calls is not used.
		if (result == null) {
			String encrypted = encryptedStrings[index];
			char[] chars = encrypted.toCharArray();
			int key = chars[0] & 0xFF;
			// The low byte of the first masked character is mapped through a fixed 256-entry
			// substitution to choose the key.
			switch (key & 0xFF) {
			case 0:
				key = 211;
				break;
			case 1:
				key = 98;
				break;
			case 2:
				key = 138;
				break;
			case 3:
				key = 71;
				break;
			case 4:
				key = 26;
				break;
			case 5:
				key = 66;
				break;
			case 6:
				key = 103;
				break;
			case 7:
				key = 196;
				break;
			case 8:
				key = 32;
				break;
			case 9:
				key = 212;
				break;
			case 10:
				key = 209;
				break;
			case 11:
				key = 200;
				break;
			case 12:
				key = 44;
				break;
			case 13:
				key = 203;
				break;
			case 14:
				key = 81;
				break;
			case 15:
				key = 41;
				break;
			case 16:
				key = 116;
				break;
			case 17:
				key = 40;
				break;
			case 18:
				key = 39;
				break;
			case 19:
				key = 231;
				break;
			case 20:
				key = 145;
				break;
			case 21:
				key = 25;
				break;
			case 22:
				key = 11;
				break;
			case 23:
				key = 27;
				break;
			case 24:
				key = 127;
				break;
			case 25:
				key = 24;
				break;
			case 26:
				key = 165;
				break;
			case 27:
				key = 7;
				break;
			case 28:
				key = 182;
				break;
			case 29:
				key = 9;
				break;
			case 30:
				key = 102;
				break;
			case 31:
				key = 5;
				break;
			case 32:
				key = 119;
				break;
			case 33:
				key = 48;
				break;
			case 34:
				key = 153;
				break;
			case 35:
				key = 250;
				break;
			case 36:
				key = 34;
				break;
			case 37:
				key = 207;
				break;
			case 38:
				key = 63;
				break;
			case 39:
				key = 95;
				break;
			case 40:
				key = 205;
				break;
			case 41:
				key = 46;
				break;
			case 42:
				key = 118;
				break;
			case 43:
				key = 33;
				break;
			case 44:
				key = 88;
				break;
			case 45:
				key = 240;
				break;
			case 46:
				key = 218;
				break;
			case 47:
				key = 107;
				break;
			case 48:
				key = 64;
				break;
			case 49:
				key = 229;
				break;
			case 50:
				key = 173;
				break;
			case 51:
				key = 238;
				break;
			case 52:
				key = 77;
				break;
			case 53:
				key = 31;
				break;
			case 54:
				key = 86;
				break;
			case 55:
				key = 222;
				break;
			case 56:
				key = 152;
				break;
			case 57:
				key = 101;
				break;
			case 58:
				key = 54;
				break;
			case 59:
				key = 43;
				break;
			case 60:
				key = 111;
				break;
			case 61:
				key = 141;
				break;
			case 62:
				key = 36;
				break;
			case 63:
				key = 30;
				break;
			case 64:
				key = 12;
				break;
			case 65:
				key = 21;
				break;
			case 66:
				key = 19;
				break;
			case 67:
				key = 83;
				break;
			case 68:
				key = 137;
				break;
			case 69:
				key = 183;
				break;
			case 70:
				key = 177;
				break;
			case 71:
				key = 90;
				break;
			case 72:
				key = 210;
				break;
			case 73:
				key = 246;
				break;
			case 74:
				key = 142;
				break;
			case 75:
				key = 3;
				break;
			case 76:
				key = 199;
				break;
			case 77:
				key = 109;
				break;
			case 78:
				key = 150;
				break;
			case 79:
				key = 228;
				break;
			case 80:
				key = 201;
				break;
			case 81:
				key = 245;
				break;
			case 82:
				key = 100;
				break;
			case 83:
				key = 93;
				break;
			case 84:
				key = 136;
				break;
			case 85:
				key = 45;
				break;
			case 86:
				key = 108;
				break;
			case 87:
				key = 17;
				break;
			case 88:
				key = 143;
				break;
			case 89:
				key = 166;
				break;
			case 90:
				key = 213;
				break;
			case 91:
				key = 132;
				break;
			case 92:
				key = 134;
				break;
			case 93:
				key = 234;
				break;
			case 94:
				key = 208;
				break;
			case 95:
				key = 10;
				break;
			case 96:
				key = 56;
				break;
			case 97:
				key = 87;
				break;
			case 98:
				key = 139;
				break;
			case 99:
				key = 155;
				break;
			case 100:
				key = 244;
				break;
			case 101:
				key = 52;
				break;
			case 102:
				key = 18;
				break;
			case 103:
				key = 147;
				break;
			case 104:
				key = 2;
				break;
			case 105:
				key = 148;
				break;
			case 106:
				key = 57;
				break;
			case 107:
				key = 69;
				break;
			case 108:
				key = 179;
				break;
			case 109:
				key = 0;
				break;
			case 110:
				key = 254;
				break;
			case 111:
				key = 249;
				break;
			case 112:
				key = 157;
				break;
			case 113:
				key = 167;
				break;
			case 114:
				key = 68;
				break;
			case 115:
				key = 160;
				break;
			case 116:
				key = 144;
				break;
			case 117:
				key = 115;
				break;
			case 118:
				key = 140;
				break;
			case 119:
				key = 110;
				break;
			case 120:
				key = 188;
				break;
			case 121:
				key = 197;
				break;
			case 122:
				key = 189;
				break;
			case 123:
				key = 62;
				break;
			case 124:
				key = 128;
				break;
			case 125:
				key = 47;
				break;
			case 126:
				key = 58;
				break;
			case 127:
				key = 178;
				break;
			case 128:
				key = 151;
				break;
			case 129:
				key = 251;
				break;
			case 130:
				key = 130;
				break;
			case 131:
				key = 42;
				break;
			case 132:
				key = 37;
				break;
			case 133:
				key = 163;
				break;
			case 134:
				key = 16;
				break;
			case 135:
				key = 191;
				break;
			case 136:
				key = 28;
				break;
			case 137:
				key = 171;
				break;
			case 138:
				key = 61;
				break;
			case 139:
				key = 242;
				break;
			case 140:
				key = 124;
				break;
			case 141:
				key = 125;
				break;
			case 142:
				key = 225;
				break;
			case 143:
				key = 135;
				break;
			case 144:
				key = 252;
				break;
			case 145:
				key = 236;
				break;
			case 146:
				key = 195;
				break;
			case 147:
				key = 214;
				break;
			case 148:
				key = 146;
				break;
			case 149:
				key = 15;
				break;
			case 150:
				key = 49;
				break;
			case 151:
				key = 117;
				break;
			case 152:
				key = 23;
				break;
			case 153:
				key = 239;
				break;
			case 154:
				key = 123;
				break;
			case 155:
				key = 133;
				break;
			case 156:
				key = 247;
				break;
			case 157:
				key = 114;
				break;
			case 158:
				key = 192;
				break;
			case 159:
				key = 248;
				break;
			case 160:
				key = 72;
				break;
			case 161:
				key = 186;
				break;
			case 162:
				key = 89;
				break;
			case 163:
				key = 92;
				break;
			case 164:
				key = 94;
				break;
			case 165:
				key = 154;
				break;
			case 166:
				key = 169;
				break;
			case 167:
				key = 219;
				break;
			case 168:
				key = 204;
				break;
			case 169:
				key = 104;
				break;
			case 170:
				key = 253;
				break;
			case 171:
				key = 67;
				break;
			case 172:
				key = 159;
				break;
			case 173:
				key = 185;
				break;
			case 174:
				key = 70;
				break;
			case 175:
				key = 84;
				break;
			case 176:
				key = 6;
				break;
			case 177:
				key = 122;
				break;
			case 178:
				key = 22;
				break;
			case 179:
				key = 149;
				break;
			case 180:
				key = 113;
				break;
			case 181:
				key = 82;
				break;
			case 182:
				key = 162;
				break;
			case 183:
				key = 106;
				break;
			case 184:
				key = 120;
				break;
			case 185:
				key = 97;
				break;
			case 186:
				key = 227;
				break;
			case 187:
				key = 76;
				break;
			case 188:
				key = 220;
				break;
			case 189:
				key = 187;
				break;
			case 190:
				key = 78;
				break;
			case 191:
				key = 53;
				break;
			case 192:
				key = 241;
				break;
			case 193:
				key = 158;
				break;
			case 194:
				key = 65;
				break;
			case 195:
				key = 221;
				break;
			case 196:
				key = 217;
				break;
			case 197:
				key = 121;
				break;
			case 198:
				key = 29;
				break;
			case 199:
				key = 126;
				break;
			case 200:
				key = 75;
				break;
			case 201:
				key = 4;
				break;
			case 202:
				key = 129;
				break;
			case 203:
				key = 233;
				break;
			case 204:
				key = 172;
				break;
			case 205:
				key = 8;
				break;
			case 206:
				key = 232;
				break;
			case 207:
				key = 80;
				break;
			case 208:
				key = 198;
				break;
			case 209:
				key = 99;
				break;
			case 210:
				key = 184;
				break;
			case 211:
				key = 202;
				break;
			case 212:
				key = 55;
				break;
			case 213:
				key = 164;
				break;
			case 214:
				key = 59;
				break;
			case 215:
				key = 176;
				break;
			case 216:
				key = 74;
				break;
			case 217:
				key = 223;
				break;
			case 218:
				key = 105;
				break;
			case 219:
				key = 161;
				break;
			case 220:
				key = 181;
				break;
			case 221:
				key = 175;
				break;
			case 222:
				key = 85;
				break;
			case 223:
				key = 170;
				break;
			case 224:
				key = 13;
				break;
			case 225:
				key = 20;
				break;
			case 226:
				key = 224;
				break;
			case 227:
				key = 168;
				break;
			case 228:
				key = 14;
				break;
			case 229:
				key = 50;
				break;
			case 230:
				key = 226;
				break;
			case 231:
				key = 73;
				break;
			case 232:
				key = 235;
				break;
			case 233:
				key = 243;
				break;
			case 234:
				key = 79;
				break;
			case 235:
				key = 216;
				break;
			case 236:
				key = 206;
				break;
			case 237:
				key = 60;
				break;
			case 238:
				key = 194;
				break;
			case 239:
				key = 215;
				break;
			case 240:
				key = 1;
				break;
			case 241:
				key = 174;
				break;
			case 242:
				key = 38;
				break;
			case 243:
				key = 131;
				break;
			case 244:
				key = 35;
				break;
			case 245:
				key = 156;
				break;
			case 246:
				key = 255;
				break;
			case 247:
				key = 180;
				break;
			case 248:
				key = 230;
				break;
			case 249:
				key = 91;
				break;
			case 250:
				key = 51;
				break;
			case 251:
				key = 193;
				break;
			case 252:
				key = 237;
				break;
			case 253:
				key = 112;
				break;
			case 254:
				key = 190;
				break;
			// The default arm covers the only byte value without its own case, 255.
			default:
				key = 96;
				break;
			}

			// Two running keys come from the seed's low and high bytes minus the key, wrapped into
			// 0 to 255. For example, a low byte of 10 with a key of 30 gives 10 - 30 + 256 = 236.
			int v1 = (seed & 0xFF) - key;
			if (v1 < 0)
				v1 += 256;
			int v0 = ((seed & 0xFFFF) >>> 8) - key;
			if (v0 < 0)
				v0 += 256;
			// Even positions use the first running key and odd positions the second. After each
			// character, its key becomes the decoded character XORed with the old key rotated left
			// five bits within a byte, so each character depends on those before it in the same
			// stream.
			for (int i = 0; i < chars.length; i++) {
				if (i%2 == 0) {
					chars[i] ^= v1;
					v1 = (chars[i] ^ (v1 << 5 | v1 >>> 3)) & 0xFF;
				} else {
					chars[i] ^= v0;
					v0 = (chars[i] ^ (v0 << 5 | v0 >>> 3)) & 0xFF;
				}
			}
			result = new String(chars).intern();
			decryptedCache[index] = result;
		}
		return result;
	}
}

/*
 * Keeps a draw2d Shape figure in a GEF editor in step with its ShapeModel. propertyChange matches
 * each model event name against keys from getString and calls the matching refresh method;
 * refreshVisuals runs the visual ones together. The figure class and the connection anchor are
 * both chosen from the model's shape type, and the anchor is built lazily and cached for all
 * connection ends. replaceFigure discards the figure and the anchor together and rebuilds them in
 * place. getString turns entries of a static table into strings on first use and caches them per
 * slot.
 */
package app.editor.connection;

import app.plugin.EditorMessages;
import app.chart.label.InheritingEllipse;
import app.chart.label.InheritingRectangle;
import app.chart.label.InheritingRoundedRectangle;
import app.editor.policy.ShapeLayoutPolicy;
import app.editor.policy.ViewerSelectionPolicy;

import app.model.CompoundRequest;
import app.core.model.ShapeModel;
import app.core.model.ShapeType;

import java.beans.PropertyChangeEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.ChopboxAnchor;
import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.EllipseAnchor;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.RoundedRectangle;
import org.eclipse.draw2d.RoundedRectangleAnchor;
import org.eclipse.draw2d.Shape;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.DragTracker;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.NodeEditPart;
import org.eclipse.gef.Request;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

/**
 * The edit part for shapes.
 */
public class ShapeEditPart extends BaseEditPart2 implements NodeEditPart,
		ConnectionPartMarker {

	/** Constant added to the line width. */
	private static final int LINE_WIDTH_OFFSET = 2;

	/** The anchor for this shape. */
	private ConnectionAnchor anchor;

	/*
	 * Refreshes the part for the changed model property. Any other property
	 * is passed on to the superclass.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Branches are tested in order and the first key that equals the event name wins. Because
		// the test is key.equals(evtType), a null property name matches nothing and goes to the
		// superclass instead of throwing.
		String evtType = evt.getPropertyName();
		// Two separate event names both lead to a bounds refresh.
		if (getString(8942, 30365).equals(evtType)
				|| getString(8932, -17308).equals(evtType)) {
			refreshBounds();
		} else if (getString(8941, -24157).equals(evtType)) {
			// replaceFigure rebuilds the whole figure and also clears the cached anchor, so it
			// does more than the single-attribute refreshes below.
			replaceFigure();
		} else if (getString(8939, 5109).equals(evtType)) {
			refreshForeground();
		} else if (getString(8935, -21552).equals(evtType)) {
			refreshBackground();
		} else if (getString(8929, -4830).equals(evtType)) {
			refreshFill();
		} else if (getString(8937, 24576).equals(evtType)) {
			refreshOutline();
		} else if (getString(8928, -24023).equals(evtType)) {
			refreshLineStyle();
		} else if (getString(8934, -3033).equals(evtType)) {
			refreshLineWidth();
		} else if (getString(8938, -460).equals(evtType)) {
			refreshCornerDimensions();
		} else if (getString(8940, -26093).equals(evtType)) {
			// Source and target connection refreshes re-read the model lists through
			// getModelSourceConnections and getModelTargetConnections.
			refreshSourceConnections();
		} else if (getString(8933, -32204).equals(evtType)) {
			refreshTargetConnections();
		} else {
			super.propertyChange(evt);
		}
	}

	/**
	 * Returns the drag tracker for this part.
	 * 
	 * @param request
	 *            the request
	 * @return the drag tracker
	 */
	public DragTracker getDragTracker(Request request) {
		// A new tracker bound to this part is returned on every call.
		return new NestedDragTracker(this);
	}

	// ================================================================
	// Creation
	// ================================================================

	/**
	 * Creates the figure for this part.
	 * 
	 * @return the newly created figure
	 */
	protected IFigure createFigure() {
		// The figure class is fixed when it is created; a later change of type needs
		// replaceFigure.
		return createShape();
	}

	/**
	 * Creates the edit policies for this part.
	 */
	protected void createEditPolicies() {
		// Role keys come from getString. Installing a second policy under an existing key replaces
		// the first one.
		installEditPolicy(getString(8936, -31024), new ShapeLayoutPolicy());
		// The model is cast to CompoundRequest here and to ShapeModel elsewhere, so it must be
		// both. Otherwise a ClassCastException is thrown while the policies are installed.
		installEditPolicy(getString(8943, 30547),
				new ShapeSelectionPolicy(this,
						(CompoundRequest) getModelElement()));
		installEditPolicy(getString(8930, -14095),
				new ViewerSelectionPolicy());
	}
	
	// ================================================================
	// Service
	// ================================================================

	/**
	 * Refreshes the part from the model.
	 */
	protected void refreshVisuals() {
		// Bounds are set first so the parent has a constraint before colours and lines are
		// applied. Connections are not refreshed here; replaceFigure does that separately.
		refreshBounds();
		refreshForeground();
		refreshOutline();
		refreshBackground();
		refreshFill();
		refreshLineStyle();
		refreshLineWidth();
		refreshCornerDimensions();
	}

	/**
	 * Returns the shape that is edited by this edit part.
	 * 
	 * @return the shape
	 */
	public Shape getShape() {
		// Calls super.getFigure because getFigure below is overridden to call this method, and
		// calling the overridden one would recurse without end. The GEF superclass creates the
		// figure through createFigure when none is set, which is what replaceFigure relies on.
		return (Shape) super.getFigure();
	}

	/**
	 * Creates the shape that represents this edit part.
	 * 
	 * @return the newly created shape
	 */
	private Shape createShape() {
		// Switching on a null type throws a NullPointerException before any case is tried.
		ShapeType type = ((ShapeModel) getModelElement()).getType();
		switch (type) {
		case RECTANGLE:
			return new InheritingRectangle();
		case ROUNDED_RECTANGLE:
			// Only the rounded rectangle takes extra model data when it is built: its corner
			// dimensions.
			RoundedRectangle rr = new InheritingRoundedRectangle();
			rr.setCornerDimensions(((ShapeModel) getModelElement())
					.getCornerDimensions());
			return rr;
		case OVAL:
			return new InheritingEllipse();
		}
		// Reached only for a type that none of the cases above handles; the message names that
		// type.
		throw new IllegalArgumentException(MessageFormat.format(
				EditorMessages.ShapeEditPart_messageUnknownShapeType,
				type.name()));
	}

	/**
	 * Replaces the figure for this edit part by a newly created one at the
	 * same position in the parent figure.
	 */
	private void replaceFigure() {
		// Unregistering first removes the old figure from the viewer's figure-to-part map before
		// it is discarded.
		unregisterVisuals();
		IFigure parent = figure.getParent();
		// Get child index so new figure is added at correct z-order
		int index = parent.getChildren().indexOf(figure);
		parent.remove(figure);
		// Clearing the figure makes the next getShape call build a new figure from the current
		// type through createFigure.
		setFigure(null);
		// The old anchor was bound to the old figure and type, so it is dropped and getAnchor
		// rebuilds it on demand.
		anchor = null;
		// getShape creates the new figure at this point, and it goes in at the saved index.
		parent.add(getShape(), index);
		// The new figure is registered before the refreshes so that the viewer maps it to this
		// part.
		registerVisuals();
		refreshVisuals();
		// Each connection is refreshed so it asks for anchors again and reattaches to the new
		// figure's outline.
		for (Object connection : getSourceConnections())
			((ConnectionEditPart) connection).refresh();
		for (Object connection : getTargetConnections())
			((ConnectionEditPart) connection).refresh();
	}

	/**
	 * Refreshes the bounds constraints of this edit part.
	 */
	private void refreshBounds() {
		ShapeModel shape = (ShapeModel) getModelElement();
		// The constraint is built from the model's getX and getY values and stored by the parent
		// as this figure's layout constraint.
		Rectangle r = new Rectangle(shape.getX(), shape.getY());
		((GraphicalEditPart) getParent()).setLayoutConstraint(this, getShape(),
				r);
	}

	/**
	 * Refreshes the foreground color.
	 */
	private void refreshForeground() {
		// Display.getCurrent is only non-null on the UI thread, so colour refreshes must run
		// there. A new Color is built on each call.
		Color color = new Color(Display.getCurrent(),
				((ShapeModel) getModelElement()).getForeground());
		getShape().setForegroundColor(color);
	}

	/**
	 * Refreshes the background color.
	 */
	private void refreshBackground() {
		Color color = new Color(Display.getCurrent(),
				((ShapeModel) getModelElement()).getBackground());
		getShape().setBackgroundColor(color);
	}

	/**
	 * Refreshes whether this shape has an outline.
	 */
	private void refreshOutline() {
		// The outline flag is copied from the model as is.
		if (getShape() instanceof Shape) {
			getShape().setOutline(((ShapeModel) getModelElement())
					.isOutline());
		}
	}

	/**
	 * Refreshes whether this shape is filled.
	 */
	private void refreshFill() {
		Shape shape = getShape();
		boolean filled = ((ShapeModel) getModelElement()).isFilled();
		// Fill and opacity follow the same flag, so an unfilled shape also stops painting its
		// background.
		shape.setFill(filled);
		shape.setOpaque(filled);
	}

	/**
	 * Refreshes the line width.
	 */
	private void refreshLineWidth() {
		if (getShape() instanceof Shape) {
			// The drawn width is the model width plus LINE_WIDTH_OFFSET, so a model width of 1
			// draws as 3. The int cast drops any fraction of the sum.
			getShape().setLineWidth((int) (((ShapeModel) getModelElement())
					.getLineWidth() + LINE_WIDTH_OFFSET));
		}
	}

	/**
	 * Refreshes the line style of this shape.
	 */
	private void refreshLineStyle() {
		if (getShape() instanceof Shape) {
			// The model's line-style value is turned into the numeric code that draw2d's
			// setLineStyle expects.
			getShape().setLineStyle(((ShapeModel) getModelElement())
					.getLineStyle().getCode());
		}
	}

	/**
	 * Refreshes the corner dimensions of this shape, if it is a rounded
	 * rectangle.
	 */
	private void refreshCornerDimensions() {
		// Only rounded rectangles have corners, so any other figure is left alone.
		if (getShape() instanceof RoundedRectangle) {
			RoundedRectangle rr = (RoundedRectangle) getShape();
			rr.setCornerDimensions(((ShapeModel) getModelElement())
					.getCornerDimensions());
			// A repaint is requested explicitly after the corners change.
			rr.repaint();
		}
	}

	@SuppressWarnings("unchecked")
	protected List getModelSourceConnections() {
		// Returns a new ArrayList copy, so GEF walks a snapshot during connection refresh rather
		// than the model's own list. The raw types are why the unchecked warning is suppressed.
		return new ArrayList(((ShapeModel) getModelElement()).getSourceConnections());
	}

	@SuppressWarnings("unchecked")
	protected List getModelTargetConnections() {
		return new ArrayList(((ShapeModel) getModelElement()).getTargetConnections());
	}

	// ================================================================
	// NodeEditPart implementation
	// ================================================================

	/**
	 * Returns the anchor to use for this edit part.
	 * 
	 * @return the anchor
	 */
	protected ConnectionAnchor getAnchor() {
		// The anchor is built on first use and kept until replaceFigure clears it. All four anchor
		// getters share it, so every connection end attaches to the same outline.
		if (anchor == null) {
			anchor = createAnchor(((ShapeModel) getModelElement())
					.getType(), getShape());
		}
		return anchor;
	}

	/**
	 * Creates a connection anchor according to the given shape type and
	 * figure.
	 * 
	 * @param figure
	 *            the figure
	 * @param shapeType
	 *            the shape type
	 * @return the connection anchor
	 */
	private ConnectionAnchor createAnchor(ShapeType shapeType, Figure figure) {
		// The anchor matches the figure's outline. Ovals use an ellipse anchor, rounded rectangles
		// use the corner dimensions read at this moment, and any other type, rectangles included,
		// uses a chopbox anchor on the bounding box.
		switch (shapeType) {
		case OVAL:
			return new EllipseAnchor(figure);
		case ROUNDED_RECTANGLE:
			return new RoundedRectangleAnchor(figure,
					((ShapeModel) getModelElement()).getCornerDimensions());
		default:
			return new ChopboxAnchor(figure);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.gef.NodeEditPart#getSourceConnectionAnchor(org.eclipse.gef.ConnectionEditPart)
	 */
	public ConnectionAnchor getSourceConnectionAnchor(ConnectionEditPart con) {
		return getAnchor();
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.gef.NodeEditPart#getTargetConnectionAnchor(org.eclipse.gef.ConnectionEditPart)
	 */
	public ConnectionAnchor getTargetConnectionAnchor(ConnectionEditPart con) {
		return getAnchor();
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.gef.NodeEditPart#getSourceConnectionAnchor(org.eclipse.gef.Request)
	 */
	public ConnectionAnchor getSourceConnectionAnchor(Request request) {
		// The request-based variants, used while a connection is being drawn or reconnected,
		// return the same anchor as the finished connections, so the feedback ends where the real
		// connection will.
		return getAnchor();
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.gef.NodeEditPart#getTargetConnectionAnchor(org.eclipse.gef.Request)
	 */
	public ConnectionAnchor getTargetConnectionAnchor(Request request) {
		return getAnchor();
	}

	public IFigure getFigure() {
		// Pairs with getShape, which goes to super.getFigure; that pairing is what keeps these two
		// calls from recursing.
		return getShape();
	}

	/**
	 * stringTable holds the encoded entries built by the static block. internedStrings has the
	 * same 15 slots and caches each entry once getString has decoded it.
	 */
	private static final String[] stringTable;
	private static final String[] internedStrings;

	// Decodes the encoded string table; strings are decoded on first use by
	// getString.
	static {
		// Every slot starts as an empty string, so a slot the loop does not reach still yields a
		// non-null array for getString. The loop cuts the source into segments: the first is 14
		// chars long, and each later length is the char just after the previous segment.
		String[] strings = new String[15];
		java.util.Arrays.fill(strings, "");
		int idx = 0;
		String str = "";
		int start = str.length();
		int count = 14;
		int i = -1;
		int key = 90;
		boolean secondPart = false;
		while (start > 0) {
			i++;
			char[] data = str.substring(i, i + count).toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
				case 0:
					mask = 101;
					break;
				case 1:
					mask = 67;
					break;
				case 2:
					mask = 120;
					break;
				case 3:
					mask = 64;
					break;
				case 4:
					mask = 59;
					break;
				case 5:
					mask = 102;
					break;
				default:
					mask = 1;
					break;
				}
				// Each char is XORed with key ^ mask, where the mask cycles through seven values
				// by position. Example: at j = 0 with key 90 the mask is 101, so the char is XORed
				// with 90 ^ 101 = 63; j = 8 falls on case 1, mask 67.
				data[j] = (char) (data[j] ^ (key ^ mask));
				j++;
			} while (j < data.length);
			strings[idx++] = new String(data).intern();
			i += count;
			if (i < start) {
				// The char at i gives the next segment's length, and the i++ at the top of the
				// loop steps past that char.
				count = str.charAt(i);
				continue;
			}
			// After the second source has been walked the loop ends; otherwise it restarts on the
			// second source with key 54.
			if (secondPart) {
				break;
			}
			// the second part is decoded with another key
			str = "";
			start = "".length();
			count = 14;
			i = -1;
			key = 54;
			secondPart = true;
		}
		stringTable = strings;
		internedStrings = new String[15];
	}

	private static String getString(int index, int xorValue) {
		// The caller's index is XORed with 8940 and kept to 16 bits to pick a slot. Example: 8942
		// gives 2 and 8928 gives 12. A result outside 0 to 14 throws
		// ArrayIndexOutOfBoundsException.
		index = (index ^ 8940) & 0xFFFF;
		// Each slot is decoded only once; later calls return the cached string.
		if (ShapeEditPart.internedStrings[index] == null) {
			char[] data = ShapeEditPart.stringTable[index].toCharArray();
			// The seed is the low 8 bits of the entry's first char, or 0 for an empty entry. The
			// switch turns the seed into a fixed value from the table below.
			int seed = (data.length == 0 ? 0 : data[0]) & 0xFF;
			int tableIdx = 0;
			switch (seed % 256) {
			case 0:  tableIdx = 236; 
			break;
			case 1:  tableIdx = 83; 
			break;
			case 2:  tableIdx = 184; 
			break;
			case 3:  tableIdx = 104; 
			break;
			case 4:  tableIdx = 174; 
			break;
			case 5:  tableIdx = 15; 
			break;
			case 6:  tableIdx = 149; 
			break;
			case 7:  tableIdx = 144; 
			break;
			case 8:  tableIdx = 169; 
			break;
			case 9:  tableIdx = 117; 
			break;
			case 10:  tableIdx = 254; 
			break;
			case 11:  tableIdx = 46; 
			break;
			case 12:  tableIdx = 8; 
			break;
			case 13:  tableIdx = 90; 
			break;
			case 14:  tableIdx = 78; 
			break;
			case 15:  tableIdx = 154; 
			break;
			case 16:  tableIdx = 116; 
			break;
			case 17:  tableIdx = 122; 
			break;
			case 18:  tableIdx = 142; 
			break;
			case 19:  tableIdx = 186; 
			break;
			case 20:  tableIdx = 18; 
			break;
			case 21:  tableIdx = 188; 
			break;
			case 22:  tableIdx = 177; 
			break;
			case 23:  tableIdx = 52; 
			break;
			case 24:  tableIdx = 91; 
			break;
			case 25:  tableIdx = 200; 
			break;
			case 26:  tableIdx = 132; 
			break;
			case 27:  tableIdx = 111; 
			break;
			case 28:  tableIdx = 28; 
			break;
			case 29:  tableIdx = 231; 
			break;
			case 30:  tableIdx = 211; 
			break;
			case 31:  tableIdx = 131; 
			break;
			case 32:  tableIdx = 232; 
			break;
			case 33:  tableIdx = 178; 
			break;
			case 34:  tableIdx = 221; 
			break;
			case 35:  tableIdx = 247; 
			break;
			case 36:  tableIdx = 229; 
			break;
			case 37:  tableIdx = 99; 
			break;
			case 38:  tableIdx = 166; 
			break;
			case 39:  tableIdx = 108; 
			break;
			case 40:  tableIdx = 201; 
			break;
			case 41:  tableIdx = 66; 
			break;
			case 42:  tableIdx = 77; 
			break;
			case 43:  tableIdx = 209; 
			break;
			case 44:  tableIdx = 16; 
			break;
			case 45:  tableIdx = 65; 
			break;
			case 46:  tableIdx = 225; 
			break;
			case 47:  tableIdx = 19; 
			break;
			case 48:  tableIdx = 60; 
			break;
			case 49:  tableIdx = 180; 
			break;
			case 50:  tableIdx = 85; 
			break;
			case 51:  tableIdx = 13; 
			break;
			case 52:  tableIdx = 4; 
			break;
			case 53:  tableIdx = 95; 
			break;
			case 54:  tableIdx = 183; 
			break;
			case 55:  tableIdx = 80; 
			break;
			case 56:  tableIdx = 94; 
			break;
			case 57:  tableIdx = 189; 
			break;
			case 58:  tableIdx = 187; 
			break;
			case 59:  tableIdx = 89; 
			break;
			case 60:  tableIdx = 45; 
			break;
			case 61:  tableIdx = 53; 
			break;
			case 62:  tableIdx = 170; 
			break;
			case 63:  tableIdx = 12; 
			break;
			case 64:  tableIdx = 222; 
			break;
			case 65:  tableIdx = 242; 
			break;
			case 66:  tableIdx = 98; 
			break;
			case 67:  tableIdx = 137; 
			break;
			case 68:  tableIdx = 172; 
			break;
			case 69:  tableIdx = 36; 
			break;
			case 70:  tableIdx = 22; 
			break;
			case 71:  tableIdx = 84; 
			break;
			case 72:  tableIdx = 30; 
			break;
			case 73:  tableIdx = 233; 
			break;
			case 74:  tableIdx = 34; 
			break;
			case 75:  tableIdx = 119; 
			break;
			case 76:  tableIdx = 192; 
			break;
			case 77:  tableIdx = 97; 
			break;
			case 78:  tableIdx = 248; 
			break;
			case 79:  tableIdx = 215; 
			break;
			case 80:  tableIdx = 14; 
			break;
			case 81:  tableIdx = 140; 
			break;
			case 82:  tableIdx = 204; 
			break;
			case 83:  tableIdx = 96; 
			break;
			case 84:  tableIdx = 165; 
			break;
			case 85:  tableIdx = 21; 
			break;
			case 86:  tableIdx = 25; 
			break;
			case 87:  tableIdx = 193; 
			break;
			case 88:  tableIdx = 124; 
			break;
			case 89:  tableIdx = 171; 
			break;
			case 90:  tableIdx = 220; 
			break;
			case 91:  tableIdx = 227; 
			break;
			case 92:  tableIdx = 87; 
			break;
			case 93:  tableIdx = 1; 
			break;
			case 94:  tableIdx = 190; 
			break;
			case 95:  tableIdx = 5; 
			break;
			case 96:  tableIdx = 243; 
			break;
			case 97:  tableIdx = 74; 
			break;
			case 98:  tableIdx = 113; 
			break;
			case 99:  tableIdx = 251; 
			break;
			case 100:  tableIdx = 207; 
			break;
			case 101:  tableIdx = 139; 
			break;
			case 102:  tableIdx = 17; 
			break;
			case 103:  tableIdx = 252; 
			break;
			case 104:  tableIdx = 182; 
			break;
			case 105:  tableIdx = 81; 
			break;
			case 106:  tableIdx = 57; 
			break;
			case 107:  tableIdx = 129; 
			break;
			case 108:  tableIdx = 158; 
			break;
			case 109:  tableIdx = 175; 
			break;
			case 110:  tableIdx = 136; 
			break;
			case 111:  tableIdx = 38; 
			break;
			case 112:  tableIdx = 55; 
			break;
			case 113:  tableIdx = 106; 
			break;
			case 114:  tableIdx = 27; 
			break;
			case 115:  tableIdx = 159; 
			break;
			case 116:  tableIdx = 197; 
			break;
			case 117:  tableIdx = 138; 
			break;
			case 118:  tableIdx = 191; 
			break;
			case 119:  tableIdx = 147; 
			break;
			case 120:  tableIdx = 241; 
			break;
			case 121:  tableIdx = 133; 
			break;
			case 122:  tableIdx = 33; 
			break;
			case 123:  tableIdx = 43; 
			break;
			case 124:  tableIdx = 128; 
			break;
			case 125:  tableIdx = 109; 
			break;
			case 126:  tableIdx = 120; 
			break;
			case 127:  tableIdx = 176; 
			break;
			case 128:  tableIdx = 10; 
			break;
			case 129:  tableIdx = 208; 
			break;
			case 130:  tableIdx = 82; 
			break;
			case 131:  tableIdx = 126; 
			break;
			case 132:  tableIdx = 185; 
			break;
			case 133:  tableIdx = 51; 
			break;
			case 134:  tableIdx = 29; 
			break;
			case 135:  tableIdx = 199; 
			break;
			case 136:  tableIdx = 194; 
			break;
			case 137:  tableIdx = 134; 
			break;
			case 138:  tableIdx = 145; 
			break;
			case 139:  tableIdx = 9; 
			break;
			case 140:  tableIdx = 39; 
			break;
			case 141:  tableIdx = 245; 
			break;
			case 142:  tableIdx = 48; 
			break;
			case 143:  tableIdx = 6; 
			break;
			case 144:  tableIdx = 203; 
			break;
			case 145:  tableIdx = 167; 
			break;
			case 146:  tableIdx = 76; 
			break;
			case 147:  tableIdx = 35; 
			break;
			case 148:  tableIdx = 255; 
			break;
			case 149:  tableIdx = 61; 
			break;
			case 150:  tableIdx = 202; 
			break;
			case 151:  tableIdx = 157; 
			break;
			case 152:  tableIdx = 103; 
			break;
			case 153:  tableIdx = 102; 
			break;
			case 154:  tableIdx = 79; 
			break;
			case 155:  tableIdx = 7; 
			break;
			case 156:  tableIdx = 32; 
			break;
			case 157:  tableIdx = 150; 
			break;
			case 158:  tableIdx = 196; 
			break;
			case 159:  tableIdx = 181; 
			break;
			case 160:  tableIdx = 71; 
			break;
			case 161:  tableIdx = 73; 
			break;
			case 162:  tableIdx = 107; 
			break;
			case 163:  tableIdx = 152; 
			break;
			case 164:  tableIdx = 63; 
			break;
			case 165:  tableIdx = 67; 
			break;
			case 166:  tableIdx = 235; 
			break;
			case 167:  tableIdx = 168; 
			break;
			case 168:  tableIdx = 105; 
			break;
			case 169:  tableIdx = 219; 
			break;
			case 170:  tableIdx = 212; 
			break;
			case 171:  tableIdx = 2; 
			break;
			case 172:  tableIdx = 23; 
			break;
			case 173:  tableIdx = 155; 
			break;
			case 174:  tableIdx = 50; 
			break;
			case 175:  tableIdx = 40; 
			break;
			case 176:  tableIdx = 156; 
			break;
			case 177:  tableIdx = 69; 
			break;
			case 178:  tableIdx = 249; 
			break;
			case 179:  tableIdx = 101; 
			break;
			case 180:  tableIdx = 26; 
			break;
			case 181:  tableIdx = 115; 
			break;
			case 182:  tableIdx = 234; 
			break;
			case 183:  tableIdx = 44; 
			break;
			case 184:  tableIdx = 198; 
			break;
			case 185:  tableIdx = 224; 
			break;
			case 186:  tableIdx = 42; 
			break;
			case 187:  tableIdx = 11; 
			break;
			case 188:  tableIdx = 163; 
			break;
			case 189:  tableIdx = 213; 
			break;
			case 190:  tableIdx = 151; 
			break;
			case 191:  tableIdx = 41; 
			break;
			case 192:  tableIdx = 214; 
			break;
			case 193:  tableIdx = 62; 
			break;
			case 194:  tableIdx = 153; 
			break;
			case 195:  tableIdx = 238; 
			break;
			case 196:  tableIdx = 161; 
			break;
			case 197:  tableIdx = 164; 
			break;
			case 198:  tableIdx = 237; 
			break;
			case 199:  tableIdx = 47; 
			break;
			case 200:  tableIdx = 216; 
			break;
			case 201:  tableIdx = 135; 
			break;
			case 202:  tableIdx = 59; 
			break;
			case 203:  tableIdx = 110; 
			break;
			case 204:  tableIdx = 226; 
			break;
			case 205:  tableIdx = 70; 
			break;
			case 206:  tableIdx = 179; 
			break;
			case 207:  tableIdx = 125; 
			break;
			case 208:  tableIdx = 205; 
			break;
			case 209:  tableIdx = 68; 
			break;
			case 210:  tableIdx = 162; 
			break;
			case 211:  tableIdx = 54; 
			break;
			case 212:  tableIdx = 121; 
			break;
			case 213:  tableIdx = 37; 
			break;
			case 214:  tableIdx = 123; 
			break;
			case 215:  tableIdx = 141; 
			break;
			case 216:  tableIdx = 24; 
			break;
			case 217:  tableIdx = 148; 
			break;
			case 218:  tableIdx = 173; 
			break;
			case 219:  tableIdx = 127; 
			break;
			case 220:  tableIdx = 160; 
			break;
			case 221:  tableIdx = 250; 
			break;
			case 222:  tableIdx = 114; 
			break;
			case 223:  tableIdx = 217; 
			break;
			case 224:  tableIdx = 72; 
			break;
			case 225:  tableIdx = 143; 
			break;
			case 226:  tableIdx = 130; 
			break;
			case 227:  tableIdx = 228; 
			break;
			case 228:  tableIdx = 86; 
			break;
			case 229:  tableIdx = 92; 
			break;
			case 230:  tableIdx = 246; 
			break;
			case 231:  tableIdx = 93; 
			break;
			case 232:  tableIdx = 112; 
			break;
			case 233:  tableIdx = 253; 
			break;
			case 234:  tableIdx = 75; 
			break;
			case 235:  tableIdx = 56; 
			break;
			case 236:  tableIdx = 244; 
			break;
			case 237:  tableIdx = 118; 
			break;
			case 238:  tableIdx = 49; 
			break;
			case 239:  tableIdx = 223; 
			break;
			case 240:  tableIdx = 20; 
			break;
			case 241:  tableIdx = 64; 
			break;
			case 242:  tableIdx = 88; 
			break;
			case 243:  tableIdx = 100; 
			break;
			case 244:  tableIdx = 195; 
			break;
			case 245:  tableIdx = 0; 
			break;
			case 246:  tableIdx = 206; 
			break;
			case 247:  tableIdx = 58; 
			break;
			case 248:  tableIdx = 239; 
			break;
			case 249:  tableIdx = 210; 
			break;
			case 250:  tableIdx = 218; 
			break;
			case 251:  tableIdx = 3; 
			break;
			case 252:  tableIdx = 146; 
			break;
			case 253:  tableIdx = 240; 
			break;
			case 254:  tableIdx = 230; 
			break;
			default:  tableIdx = 31; 
			break;
			}
			// Two starting keys are derived from the caller's xorValue. The low key is its low
			// byte minus the table value, and the high key is bits 8 to 15 minus the same value,
			// each wrapped into 0 to 255. Example: -17308 & 0xFFFF is 0xBC64, so with a table
			// value of 150 the low key is 100 - 150 + 256 = 206 and the high key is 188 - 150 =
			// 38.
			int xorHigh = tableIdx;
			int xorLow = xorValue & 0xFF;
			xorLow = xorLow - xorHigh;
			if (xorLow < 0) xorLow += 256;
			xorHigh = (xorValue & 0xFFFF) >>> 8;
			xorHigh = xorHigh - tableIdx;
			if (xorHigh < 0) xorHigh += 256;
			// Even positions use the low key and odd positions the high key. After each char its
			// key is rotated left 5 bits within 8 bits and XORed with the char just produced, then
			// masked to 8 bits. Each key therefore depends on every earlier char of the same
			// parity, so decoding must run from first to last. Example rotation: 128 becomes 16.
			for (int i = 0; i < data.length; i++) {
				if ((i % 2) == 0) {
					data[i] = (char) (data[i] ^ xorLow);
					xorLow = (xorLow << 5 | xorLow >>> 3) ^ data[i];
					xorLow &= 0xFF;
				} else {
					data[i] = (char) (data[i] ^ xorHigh);
					xorHigh = (xorHigh << 5 | xorHigh >>> 3) ^ data[i];
					xorHigh &= 0xFF;
				}
			}
			// The result is interned and cached, so every later call for this slot returns the
			// same String instance.
			ShapeEditPart.internedStrings[index] = new String(data).intern();
		}
		return internedStrings[index];
	}
}

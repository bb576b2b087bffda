/*
 * Binds one shape model object to a draw2d Shape figure in a GEF diagram and keeps the figure in
 * step with the model. GEF obtains the figure through createFigure and installs behaviour through
 * createEditPolicies, and refreshVisuals then copies bounds, colours, outline, fill, line style,
 * line width and corner size from the model onto the figure. Later, propertyChange maps each
 * changed property name to the single refresh step it affects, and one of those names triggers
 * replaceFigure, which rebuilds the figure and anchor from the current shape type. A single lazily
 * built connection anchor, whose kind follows the shape type, serves every source and target
 * connection. Property names and policy keys are looked up at run time from a small encoded table
 * that the static initializer fills and decode expands on demand.
 */
package app.connection.edit;

import app.diagram.editor.EditorMessages;
import app.figure.text.EllipseShape;
import app.figure.text.RectangleShape;
import app.figure.text.RoundedRectangleShape;
import app.editor.layout.ConnectionEndpointPolicy;
import app.editor.layout.SelectionEditPolicy;
import app.diagram.model.DiagramModel;
import app.diagram.model.ShapeModel;
import app.diagram.model.ShapeType;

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
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

/**
 * Edit part for a shape node; as a NodeEditPart it answers anchor requests so connections can
 * attach to its figure at either end.
 */
public class ShapeEditPart extends AbstractNodeEditPart implements NodeEditPart, ConnectionNodeRole {

    /**
     * Added to the model's line width before the width reaches the figure, so a model width of 1
     * is drawn 3 wide.
     */
    private static final int LINE_WIDTH_OFFSET = 2;
    /**
     * Cached anchor shared by every connection end; it is null until first requested, and
     * replaceFigure resets it to null so the next request builds one for the new figure.
     */
    private ConnectionAnchor anchor;
    /**
     * Fifteen encoded entries built once in the static initializer; decode expands the entry for a
     * slot on its first request.
     */
    private static final String[] ENCODED_STRINGS;
    /**
     * Cache parallel to ENCODED_STRINGS; a null slot means that entry has not been decoded yet.
     */
    private static final String[] DECODED_STRINGS;

    // Builds the encoded string table from two length-prefixed blobs.
    static {
        // Fifteen slots, matching the size of DECODED_STRINGS.
        String[] strings = new String[15];
        int count = 0;
        String blob = "";
        int blobLength = blob.length();
        // Length of the first segment; each later segment length is read from the blob itself.
        int segmentLength = 10;
        // Per-blob base key that is combined with the per-position mask below; the second blob
        // switches to its own value.
        int key = 112;
        // Starts at -1 so the increment at the top of the loop lands on position 0 for the first
        // segment.
        int index = -1;
        boolean secondBlob = false;
        while (true) {
            // Steps past the length character that precedes every segment after the first, or from
            // -1 to 0 on the first pass.
            index++;
            char[] chars = blob.substring(index, index + segmentLength).toCharArray();
            int pos = 0;
            do {
                int mask;
                // The mask cycles through seven values by position within the segment, so position
                // 7 uses the same mask as position 0.
                switch (pos % 7) {
                    case 0:
                        mask = 86;
                        break;
                    case 1:
                        mask = 84;
                        break;
                    case 2:
                        mask = 7;
                        break;
                    case 3:
                        mask = 113;
                        break;
                    case 4:
                        mask = 45;
                        break;
                    case 5:
                        mask = 28;
                        break;
                    default:
                        mask = 39;
                        break;
                }
                // Each character is XORed with key ^ mask; for example, key 112 with mask 86 gives
                // 38.
                chars[pos] = (char) (chars[pos] ^ (key ^ mask));
                pos++;
            } while (pos < chars.length);
            // Interned so that equal entries share one instance.
            strings[count++] = new String(chars).intern();
            // Moves index onto the character right after the segment, which holds the next
            // segment's length when the blob continues.
            index += segmentLength;
            if (index < blobLength) {
                segmentLength = blob.charAt(index);
                continue;
            }
            // When one blob is exhausted, the loop switches once to the second blob with a fresh
            // length, key and index, and exhausting that second blob ends the loop.
            if (secondBlob) {
                break;
            }
            secondBlob = true;
            blob = "";
            blobLength = blob.length();
            segmentLength = 16;
            key = 46;
            index = -1;
        }
        // Entries are kept in this first-stage form; the second stage runs in decode only when a
        // slot is first asked for.
        ENCODED_STRINGS = strings;
        DECODED_STRINGS = new String[15];
    }

    /**
     * Every request gets a new ShapeDragTracker bound to this part, whatever the request type.
     */
    public DragTracker getDragTracker(Request req) {
        return new ShapeDragTracker(this);
    }

    /**
     * Builds the figure from the current shape type; GEF calls this through getFigure whenever no
     * figure is set, which replaceFigure relies on.
     */
    protected IFigure createFigure() {
        Shape figure = createShape();
        // Antialiasing smooths the curved outlines of ovals and rounded corners.
        figure.setAntialias(SWT.ON);
        return figure;
    }

    /**
     * Three policies are installed, each under a role key taken from the table; installing another
     * policy under the same key replaces the earlier one.
     */
    protected void createEditPolicies() {
        installEditPolicy(decode(-4259, 17871), new SelectionEditPolicy());
        // The cast requires the model element to also be a DiagramModel; otherwise installation
        // fails with a ClassCastException.
        installEditPolicy(decode(-4264, 21335), new ShapeEditPolicy(this, (DiagramModel) getModelElement()));
        installEditPolicy(decode(-4263, -29318), new ConnectionEndpointPolicy());
    }

    /**
     * Full refresh from the model, one property at a time; propertyChange calls the same steps one
     * by one, so any new visual property needs both a step here and a branch there.
     */
    @Override
    protected void refreshVisuals() {
        refreshBounds();
        refreshForegroundColor();
        refreshOutline();
        refreshBackgroundColor();
        refreshFill();
        refreshStyle();
        refreshLineWidth();
        refreshCornerRadius();
    }

    /**
     * The cast holds because createFigure only ever returns a Shape.
     */
    public Shape getShapeFigure() {
        return (Shape) super.getFigure();
    }

    /**
     * Reads the shape type from the model on each call, so calling it after the type has changed
     * yields the matching figure class.
     */
    private Shape createShape() {
        ShapeType shapeType = ((ShapeModel) getModelElement()).getShapeType();

        switch (shapeType) {
            case RECTANGLE:
                return new RectangleShape();
            case ROUNDED_RECTANGLE:
                // Rounded rectangles take their corner size from the model when created; later
                // changes arrive through refreshCornerRadius.
                RoundedRectangle rr = new RoundedRectangleShape();
                rr.setCornerDimensions(((ShapeModel) getModelElement()).getCornerDimensions());
                return rr;
            case OVAL:
                return new EllipseShape();
        }

        // Reached for any ShapeType constant without a case above, and the message names that
        // constant; a null shape type fails earlier, in the switch, with a NullPointerException.
        throw new IllegalArgumentException(MessageFormat.format(EditorMessages.ShapeEditPart_messageUnknownShapeType, shapeType.name()));
    }

    /**
     * Swaps in a new figure for the current shape type at the same place among its siblings, then
     * reattaches visuals and connections.
     */
    private void replaceFigure() {
        // Unregistering first removes the old figure from the viewer's figure-to-part lookup, so
        // it no longer maps back to this part.
        unregisterVisuals();
        IFigure parent = figure.getParent();
        // The index is read before removal so the new figure goes back at the same position,
        // keeping its stacking order among siblings.
        int index = parent.getChildren().indexOf(figure);
        parent.remove(figure);
        // Clearing the figure makes getShapeFigure build a new one through createFigure when the
        // figure is next requested.
        setFigure(null);
        // Dropping the anchor forces getConnectionAnchor to build one around the new figure, using
        // the anchor kind for the new shape.
        anchor = null;
        parent.add(getShapeFigure(), index);
        // Registers the new figure so selection and hit testing map it back to this part, then
        // refreshVisuals applies bounds and style, which the fresh figure does not yet have.
        registerVisuals();
        refreshVisuals();
        // Connections still hold the old anchor; refreshing each source and target connection lets
        // it fetch its anchors again and attach to the new one.
        for (Object connection : getSourceConnections())
            ((ConnectionEditPart) connection).refresh();
        for (Object connection : getTargetConnections())
            ((ConnectionEditPart) connection).refresh();
    }

    /**
     * Bounds go to the parent as a layout constraint rather than straight onto the figure, so the
     * parent's layout places the figure; the parent must be a GraphicalEditPart.
     */
    private void refreshBounds() {
        ShapeModel model = (ShapeModel) getModelElement();
        Rectangle bounds = new Rectangle(model.getLocation(), model.getSize());
        ((GraphicalEditPart) getParent()).setLayoutConstraint(this, getShapeFigure(), bounds);
    }

    /**
     * Display.getCurrent() yields a display only on the UI thread, and a new Color is made from
     * the model's value on every refresh.
     */
    private void refreshForegroundColor() {
        Display display = Display.getCurrent();
        Color color = new Color(display, ((ShapeModel) getModelElement()).getForegroundColor());
        getShapeFigure().setForegroundColor(color);
    }

    /**
     * The background colour is what the figure paints its interior with when fill is on.
     */
    private void refreshBackgroundColor() {
        Display display = Display.getCurrent();
        Color color = new Color(display, ((ShapeModel) getModelElement()).getBackgroundColor());
        getShapeFigure().setBackgroundColor(color);
    }

    /**
     * Controls whether the shape's border is drawn, independently of fill.
     */
    private void refreshOutline() {
        if (getShapeFigure() instanceof Shape) {
            getShapeFigure().setOutline(((ShapeModel) getModelElement()).isOutlined());
        }
    }

    /**
     * Fill and opacity follow the same flag, so an unfilled shape is also transparent and whatever
     * lies behind it shows through its interior.
     */
    private void refreshFill() {
        Shape shape = getShapeFigure();
        boolean fill = ((ShapeModel) getModelElement()).isFilled();
        shape.setFill(fill);
        shape.setOpaque(fill);
    }

    /**
     * The offset is added before the width reaches the figure, so a model width of 2 becomes 4.
     */
    private void refreshLineWidth() {
        if (getShapeFigure() instanceof Shape) {
            getShapeFigure().setLineWidthFloat(((ShapeModel) getModelElement()).getLineWidth() + LINE_WIDTH_OFFSET);
        }
    }

    /**
     * The model's line style supplies its own SWT line-style constant, which the figure uses when
     * drawing its outline.
     */
    private void refreshStyle() {
        if (getShapeFigure() instanceof Shape) {
            getShapeFigure().setLineStyle(((ShapeModel) getModelElement()).getLineStyle().getSwtStyle());
        }
    }

    /**
     * Only rounded rectangles have corners to update, and for other figures this does nothing; the
     * repaint makes the new corner size visible.
     */
    private void refreshCornerRadius() {
        if (getShapeFigure() instanceof RoundedRectangle) {
            RoundedRectangle roundedRectangle = (RoundedRectangle) getShapeFigure();
            roundedRectangle.setCornerDimensions(((ShapeModel) getModelElement()).getCornerDimensions());
            roundedRectangle.repaint();
        }
    }

    /**
     * Returns a new list on each call, so GEF compares its existing connection parts against a
     * snapshot rather than the model's own list.
     */
    @Override
    protected List getModelSourceConnections() {
        return new ArrayList(((ShapeModel) getModelElement()).getSourceConnections());
    }

    @Override
    protected List getModelTargetConnections() {
        return new ArrayList(((ShapeModel) getModelElement()).getTargetConnections());
    }

    /**
     * Builds the anchor on first use and reuses it for every connection end; this call also
     * creates the figure if none exists yet.
     */
    protected ConnectionAnchor getConnectionAnchor() {
        if (anchor == null) {
            anchor = createAnchor(((ShapeModel) getModelElement()).getShapeType(), getShapeFigure());
        }
        return anchor;
    }

    /**
     * Chooses the anchor to match the outline: connections end on the rounded border, on the
     * ellipse, or, for RECTANGLE and any other type, on the bounding box.
     */
    private ConnectionAnchor createAnchor(ShapeType shapeType, Figure figure) {
        switch (shapeType) {
            case ROUNDED_RECTANGLE:
                return new RoundedRectangleAnchor(figure, ((ShapeModel) getModelElement()).getCornerDimensions());
            case OVAL:
                return new EllipseAnchor(figure);
        }

        return new ChopboxAnchor(figure);
    }

    /**
     * All four anchor methods return the same shared anchor, so existing connections and
     * connection-creation feedback follow one attachment rule, whichever end or request is
     * involved.
     */
    public ConnectionAnchor getSourceConnectionAnchor(ConnectionEditPart connection) {
        return getConnectionAnchor();
    }

    public ConnectionAnchor getTargetConnectionAnchor(ConnectionEditPart connection) {
        return getConnectionAnchor();
    }

    public ConnectionAnchor getSourceConnectionAnchor(Request request) {
        return getConnectionAnchor();
    }

    public ConnectionAnchor getTargetConnectionAnchor(Request request) {
        return getConnectionAnchor();
    }

    /**
     * Narrows the return type to the Shape figure.
     */
    @Override
    public IFigure getFigure() {
        return getShapeFigure();
    }

    /**
     * Compares the changed property name with names from the table and runs only the refresh that
     * property affects; because the branches are chained, a name triggers at most one of them.
     */
    @Override
    public void propertyChange(PropertyChangeEvent event) {
        String property = event.getPropertyName();

        // Two property names both lead to refreshBounds.
        if (decode(-4258, 15531).equals(property)
                || decode(-4266, -14486).equals(property)) {
            refreshBounds();
        } else if (decode(-4261, -19104).equals(property)) {
            // This property rebuilds the figure and anchor entirely instead of adjusting the
            // existing figure.
            replaceFigure();
        } else if (decode(-4268, -12590).equals(property)) {
            refreshForegroundColor();
        } else if (decode(-4262, -22761).equals(property)) {
            refreshBackgroundColor();
        } else if (decode(-4265, 190).equals(property)) {
            refreshFill();
        } else if (decode(-4271, -29181).equals(property)) {
            refreshOutline();
        } else if (decode(-4260, -273).equals(property)) {
            refreshStyle();
        } else if (decode(-4267, -22953).equals(property)) {
            refreshLineWidth();
        } else if (decode(-4272, -24435).equals(property)) {
            refreshCornerRadius();
        } else if (decode(-4257, -16800).equals(property)) {
            // These two branches make GEF reconcile connection parts with the model's current
            // source or target list.
            refreshSourceConnections();
        } else if (decode(-4270, -21104).equals(property)) {
            refreshTargetConnections();
        } else {
            // Names not matched above are handed to the superclass.
            super.propertyChange(event);
        }
    }

    // Returns the table entry for the given slot, decoding and caching it on first use.
    private static String decode(int id, int seed) {
        // The id selects a slot by XOR with a fixed value, keeping the low 16 bits; for example,
        // id -4259 is 0xFFFFEF5D, which gives slot 1.
        int slot = (id ^ 0xffffef5c) & 0xffff;
        // Decoding happens once per slot, and later calls return the cached entry.
        if (DECODED_STRINGS[slot] == null) {
            char[] chars = ENCODED_STRINGS[slot].toCharArray();
            int mask;
            // The low byte of the entry's first character picks one of 256 table values, which is
            // combined with the seed to form the two starting keys.
            switch (chars[0] & 0xff) {
                case 0: mask = 243; break;
                case 1: mask = 229; break;
                case 2: mask = 162; break;
                case 3: mask = 192; break;
                case 4: mask = 21; break;
                case 5: mask = 18; break;
                case 6: mask = 226; break;
                case 7: mask = 33; break;
                case 8: mask = 191; break;
                case 9: mask = 20; break;
                case 10: mask = 221; break;
                case 11: mask = 36; break;
                case 12: mask = 130; break;
                case 13: mask = 2; break;
                case 14: mask = 168; break;
                case 15: mask = 246; break;
                case 16: mask = 50; break;
                case 17: mask = 193; break;
                case 18: mask = 59; break;
                case 19: mask = 149; break;
                case 20: mask = 175; break;
                case 21: mask = 152; break;
                case 22: mask = 252; break;
                case 23: mask = 179; break;
                case 24: mask = 94; break;
                case 25: mask = 75; break;
                case 26: mask = 111; break;
                case 27: mask = 140; break;
                case 28: mask = 227; break;
                case 29: mask = 118; break;
                case 30: mask = 6; break;
                case 31: mask = 30; break;
                case 32: mask = 142; break;
                case 33: mask = 23; break;
                case 34: mask = 7; break;
                case 35: mask = 25; break;
                case 36: mask = 233; break;
                case 37: mask = 155; break;
                case 38: mask = 222; break;
                case 39: mask = 184; break;
                case 40: mask = 79; break;
                case 41: mask = 105; break;
                case 42: mask = 47; break;
                case 43: mask = 181; break;
                case 44: mask = 10; break;
                case 45: mask = 154; break;
                case 46: mask = 170; break;
                case 47: mask = 178; break;
                case 48: mask = 45; break;
                case 49: mask = 188; break;
                case 50: mask = 61; break;
                case 51: mask = 196; break;
                case 52: mask = 60; break;
                case 53: mask = 213; break;
                case 54: mask = 9; break;
                case 55: mask = 62; break;
                case 56: mask = 103; break;
                case 57: mask = 186; break;
                case 58: mask = 14; break;
                case 59: mask = 167; break;
                case 60: mask = 73; break;
                case 61: mask = 134; break;
                case 62: mask = 100; break;
                case 63: mask = 238; break;
                case 64: mask = 117; break;
                case 65: mask = 76; break;
                case 66: mask = 80; break;
                case 67: mask = 182; break;
                case 68: mask = 53; break;
                case 69: mask = 3; break;
                case 70: mask = 164; break;
                case 71: mask = 145; break;
                case 72: mask = 202; break;
                case 73: mask = 197; break;
                case 74: mask = 74; break;
                case 75: mask = 77; break;
                case 76: mask = 15; break;
                case 77: mask = 37; break;
                case 78: mask = 93; break;
                case 79: mask = 56; break;
                case 80: mask = 64; break;
                case 81: mask = 26; break;
                case 82: mask = 17; break;
                case 83: mask = 151; break;
                case 84: mask = 87; break;
                case 85: mask = 132; break;
                case 86: mask = 235; break;
                case 87: mask = 241; break;
                case 88: mask = 28; break;
                case 89: mask = 67; break;
                case 90: mask = 88; break;
                case 91: mask = 236; break;
                case 92: mask = 107; break;
                case 93: mask = 163; break;
                case 94: mask = 106; break;
                case 95: mask = 148; break;
                case 96: mask = 225; break;
                case 97: mask = 204; break;
                case 98: mask = 52; break;
                case 99: mask = 113; break;
                case 100: mask = 187; break;
                case 101: mask = 200; break;
                case 102: mask = 110; break;
                case 103: mask = 114; break;
                case 104: mask = 16; break;
                case 105: mask = 8; break;
                case 106: mask = 123; break;
                case 107: mask = 65; break;
                case 108: mask = 131; break;
                case 109: mask = 29; break;
                case 110: mask = 54; break;
                case 111: mask = 207; break;
                case 112: mask = 240; break;
                case 113: mask = 71; break;
                case 114: mask = 122; break;
                case 115: mask = 185; break;
                case 116: mask = 244; break;
                case 117: mask = 231; break;
                case 118: mask = 245; break;
                case 119: mask = 195; break;
                case 120: mask = 57; break;
                case 121: mask = 5; break;
                case 122: mask = 108; break;
                case 123: mask = 84; break;
                case 124: mask = 253; break;
                case 125: mask = 208; break;
                case 126: mask = 58; break;
                case 127: mask = 90; break;
                case 128: mask = 126; break;
                case 129: mask = 143; break;
                case 130: mask = 144; break;
                case 131: mask = 249; break;
                case 132: mask = 85; break;
                case 133: mask = 250; break;
                case 134: mask = 137; break;
                case 135: mask = 4; break;
                case 136: mask = 248; break;
                case 137: mask = 251; break;
                case 138: mask = 121; break;
                case 139: mask = 38; break;
                case 140: mask = 232; break;
                case 141: mask = 156; break;
                case 142: mask = 41; break;
                case 143: mask = 146; break;
                case 144: mask = 31; break;
                case 145: mask = 51; break;
                case 146: mask = 254; break;
                case 147: mask = 139; break;
                case 148: mask = 198; break;
                case 149: mask = 11; break;
                case 150: mask = 32; break;
                case 151: mask = 169; break;
                case 152: mask = 81; break;
                case 153: mask = 27; break;
                case 154: mask = 102; break;
                case 155: mask = 247; break;
                case 156: mask = 210; break;
                case 157: mask = 239; break;
                case 158: mask = 176; break;
                case 159: mask = 234; break;
                case 160: mask = 135; break;
                case 161: mask = 211; break;
                case 162: mask = 194; break;
                case 163: mask = 255; break;
                case 164: mask = 228; break;
                case 165: mask = 217; break;
                case 166: mask = 39; break;
                case 167: mask = 128; break;
                case 168: mask = 214; break;
                case 169: mask = 63; break;
                case 170: mask = 120; break;
                case 171: mask = 116; break;
                case 172: mask = 166; break;
                case 173: mask = 1; break;
                case 174: mask = 44; break;
                case 175: mask = 12; break;
                case 176: mask = 42; break;
                case 177: mask = 119; break;
                case 178: mask = 89; break;
                case 179: mask = 0; break;
                case 180: mask = 216; break;
                case 181: mask = 158; break;
                case 182: mask = 49; break;
                case 183: mask = 70; break;
                case 184: mask = 92; break;
                case 185: mask = 138; break;
                case 186: mask = 91; break;
                case 187: mask = 97; break;
                case 188: mask = 83; break;
                case 189: mask = 101; break;
                case 190: mask = 205; break;
                case 191: mask = 153; break;
                case 192: mask = 220; break;
                case 193: mask = 109; break;
                case 194: mask = 86; break;
                case 195: mask = 206; break;
                case 196: mask = 98; break;
                case 197: mask = 219; break;
                case 198: mask = 55; break;
                case 199: mask = 218; break;
                case 200: mask = 224; break;
                case 201: mask = 13; break;
                case 202: mask = 99; break;
                case 203: mask = 136; break;
                case 204: mask = 72; break;
                case 205: mask = 104; break;
                case 206: mask = 177; break;
                case 207: mask = 150; break;
                case 208: mask = 209; break;
                case 209: mask = 173; break;
                case 210: mask = 66; break;
                case 211: mask = 160; break;
                case 212: mask = 129; break;
                case 213: mask = 43; break;
                case 214: mask = 157; break;
                case 215: mask = 82; break;
                case 216: mask = 35; break;
                case 217: mask = 147; break;
                case 218: mask = 161; break;
                case 219: mask = 190; break;
                case 220: mask = 125; break;
                case 221: mask = 183; break;
                case 222: mask = 201; break;
                case 223: mask = 96; break;
                case 224: mask = 171; break;
                case 225: mask = 212; break;
                case 226: mask = 199; break;
                case 227: mask = 230; break;
                case 228: mask = 95; break;
                case 229: mask = 68; break;
                case 230: mask = 189; break;
                case 231: mask = 172; break;
                case 232: mask = 40; break;
                case 233: mask = 115; break;
                case 234: mask = 165; break;
                case 235: mask = 180; break;
                case 236: mask = 124; break;
                case 237: mask = 22; break;
                case 238: mask = 78; break;
                case 239: mask = 242; break;
                case 240: mask = 46; break;
                case 241: mask = 203; break;
                case 242: mask = 223; break;
                case 243: mask = 24; break;
                case 244: mask = 133; break;
                case 245: mask = 127; break;
                case 246: mask = 112; break;
                case 247: mask = 159; break;
                case 248: mask = 237; break;
                case 249: mask = 215; break;
                case 250: mask = 174; break;
                case 251: mask = 19; break;
                case 252: mask = 34; break;
                case 253: mask = 69; break;
                case 254: mask = 48; break;
                default: mask = 141; break;
            }
            // The seed's low byte minus the table value, wrapped into 0..255, is the starting key
            // for even positions; for example, low byte 16 with table value 20 gives -4, which
            // wraps to 252.
            int evenKey = (seed & 0xff) - mask;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // The seed's second byte gives the starting key for odd positions in the same way;
            // bits of the seed above the lowest 16 are ignored.
            int oddKey = ((seed & 0xffff) >>> 8) - mask;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions are decoded with separate running keys that advance
            // independently.
            for (int pos = 0; pos < chars.length; pos++) {
                if (pos % 2 == 0) {
                    chars[pos] = (char) (chars[pos] ^ evenKey);
                    // After each character, its key is rotated right by three bits within one byte
                    // and mixed with the decoded character, so each output character depends on
                    // all earlier ones at the same parity.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
                } else {
                    chars[pos] = (char) (chars[pos] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
                }
            }
            // Interned and cached, so the equals comparisons in propertyChange get the same
            // instance on every call.
            DECODED_STRINGS[slot] = new String(chars).intern();
        }
        return DECODED_STRINGS[slot];
    }
}

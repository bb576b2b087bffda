/*
 * Shows an Anchor model as a LabelFigure inside a GEF diagram and keeps that figure in step with
 * the model. On activation the part subscribes to the model's listeners, and createFigure copies
 * the model's current state onto a new figure. After that, propertyChange applies each model
 * change to the figure, to connections or to the parent layout. Every source and target connection
 * attaches to one cached ConnectionAnchor taken from the figure. Edit policy roles and property
 * names are strings returned by decodeString, which reads two static tables built once in the
 * class initializer.
 */
package app.editor.connection;

import app.chart.label.DiagramFigure;
import app.chart.label.LabelFigure;
import app.editor.policy.ConnectionEditPolicy;
import app.editor.policy.NoMoveCommandPolicy;
import app.editor.model.Anchor;
import app.model.ArrowSpec;
import app.editor.style.BackgroundStyle;
import app.editor.model.ConstraintModel;
import app.editor.model.FingerType;
import app.model.ModelException;
import app.model.NodeLayout;
import app.editor.model.SizeMode;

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
import app.editor.tools.DiagramSelectionTool;
import org.eclipse.swt.graphics.RGB;

/**
 * Edit part for an {@link Anchor} model. The figure is a {@link LabelFigure}.
 */
public class ConnectionPart extends ModelEditPart {

    /**
     * Cached anchor from the figure, shared by all connections. It is filled lazily by
     * getSharedAnchor and re-read from the figure whenever the tail property changes.
     */
    private ConnectionAnchor anchor;

    protected DirectEditManager directEditManager;

    @Override
    public void activate() {
        // The superclass activates first, then this part starts listening, so model events can
        // only arrive once the part is active. The host part handed to the model is this part's
        // parent, cast by getNodePart.
        super.activate();
        getLinkData().getListeners().addListener(this);
        getLinkData().setHostPart(getNodePart());
    }

    @Override
    public void deactivate() {
        // Stops listening after the superclass deactivates, so a deactivated part no longer
        // changes its figure when the model changes.
        super.deactivate();
        getLinkData().getListeners().removeListener(this);
    }

    /**
     * Creates the label figure and applies the model's properties to it.
     */
    protected IFigure createFigure() {
        // The model's tail goes into the constructor and is set again further down, so the figure
        // has its tail both at construction time and after the other properties are applied.
        LabelFigure link = new LabelFigure(getLinkData().getTail(), getContext());

        link.setAnnotation(getLinkData().getAnnotation());
        link.setKind(getLinkData().getKind());
        link.setReference(getLinkData().getReference());
        link.setDecoration(getLinkData().getDecoration());
        link.setLineColor(getLinkData().getLineColor());
        link.setActive(getLinkData().isActive());
        link.setTextColor(getLinkData().getTextColor());
        link.showReference(getLinkData().getReference());
        link.setColorSet(getLinkData().getColorSet());
        link.setTail(getLinkData().getTail());
        link.setBodyEnabled(getLinkData().isBodyEnabled());
        link.setHead(getLinkData().getHead());
        link.setTitle(getLinkData().getTitle());
        // The three colours come from the model's colour set, which must be non-null here because
        // getPrimary and the other getters are called on it directly.
        link.setPrimaryColor(getLinkData().getColorSet().getPrimary());
        link.setSecondaryColor(getLinkData().getColorSet().getSecondary());
        link.setTertiaryColor(getLinkData().getColorSet().getTertiary());

        // If the model cannot supply layout data, the ModelException is swallowed at this point.
        // The setters below still run, so the rest of the figure is initialised either way.
        try {
            link.setLayoutData(getLinkData().getLayoutData());
        } catch (ModelException se) {
            // the figure keeps its current layout data
        }

        link.setMarked(getLinkData().isMarked());
        // The validity flag is computed from the tail and from source and target visibility, not
        // read from a stored model field.
        link.setConnectionValid(isConnectionValid());
        link.setHighlighted(getLinkData().isHighlighted());
        link.setLineStyle(getLinkData().getLineStyle());

        return link;
    }

    public int getLineWidth() {
        // Reads the width from the model's line style rather than from the figure, so it reflects
        // the model even before a line-width event has been handled.
        return getLinkData().getLineStyle().width;
    }

    private boolean isConnectionValid() {
        // Validity uses the current model tail, so it returns the same answer that
        // isConnectionVisible gives for that tail.
        return isConnectionVisible(getLinkData().getTail());
    }

    private boolean isConnectionVisible(ArrowSpec tail) {

        // Returns true only when the tail is visible and at least one end is visible. For example,
        // a visible tail with a hidden source and a visible target gives true. A hidden tail gives
        // false whatever the ends are.
        if (!tail.isVisible())
            return false;
        else if (getLinkData().isSourceVisible() || getLinkData().isTargetVisible())
            return true;
        return false;

    }

    public Anchor getLinkModel() {
        // The model must be an Anchor, or this cast throws a ClassCastException. getElement and
        // getLinkData both go through here.
        return (Anchor) getModel();
    }

    protected void createEditPolicies() {

        // The role keys are strings returned by decodeString. Installing the same key again
        // replaces the policy for that role.
        installEditPolicy(decodeString(-21568, 22168), new ConnectionEditPolicy());
        // Installing null for this role leaves it with no policy, which overrides any policy a
        // superclass may have put there.
        installEditPolicy(decodeString(-21564, 29251), null);
        // This policy is given both the part and its model, so it can reach the Anchor without
        // casting the model again.
        installEditPolicy(decodeString(-21537, 6189), new LinkEditPolicy(this, getLinkModel()));

        installEditPolicy(decodeString(-21559, -17008), new NoMoveCommandPolicy());

    }

    public DragTracker getDragTracker(Request request) {
        // The part is passed as both constructor arguments of the tracker, which the part returns
        // for every request.
        return new GroupingDragTracker(this, this);
    }

    public HostEditPart getNodePart() {
        // The parent must be a HostEditPart. activate, and the node-layout and label branches of
        // propertyChange, depend on this cast.
        return (HostEditPart) getParent();
    }

    public Anchor getElement() {
        return getLinkModel();
    }

    public Anchor getLinkData() {
        return getLinkModel();
    }

    public LabelFigure getLinkFigure() {
        return (LabelFigure) getFigure();
    }

    @Override
    public boolean isSelectable() {
        // The part counts as selectable only once a figure exists. Before createFigure has run,
        // selection skips it.
        return getFigure() != null ? true : false;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {

        // The branches are tested in order and only the first match runs. Each name comes from
        // decodeString, and the cache makes repeated lookups cheap.
        if (evt.getPropertyName().equals(decodeString(-21548, -12611))) {

            // A tail change redraws the tail with its freshly computed visibility, then the figure
            // may hold a new anchor.
            ArrowSpec tail = getLinkData().getTail();

            getLinkFigure().setTail(tail, isConnectionVisible(tail));
            getLinkFigure().showReference(getLinkData().getReference());

            // Re-reads the figure's anchor so that getSharedAnchor returns the new one. The
            // connection refreshes below rely on this, so the anchor must be updated before them.
            anchor = getLinkFigure().getAnchor();

            // Refreshing each source and target connection makes them ask for their anchors again
            // and pick up the one just stored.
            for (Iterator iter = getSourceConnections().iterator(); iter.hasNext();)
                ((AbstractConnectionEditPart) iter.next()).refresh();

            for (Iterator iter = getTargetConnections().iterator(); iter.hasNext();)
                ((AbstractConnectionEditPart) iter.next()).refresh();

            // repaint the nearest enclosing diagram figure
            Object parent = getLinkFigure().getParent();
            // Walks up the figure's ancestors and repaints only the first DiagramFigure it finds.
            // The return then leaves propertyChange. If no ancestor is a DiagramFigure, the loop
            // ends at null and nothing is repainted.
            while (parent != null) {
                if (parent instanceof DiagramFigure) {
                    ((DiagramFigure) parent).invalidate();
                    ((DiagramFigure) parent).repaint();
                    return;
                }
                parent = ((IFigure) parent).getParent();
            }

        } else if (evt.getPropertyName().equals(decodeString(-21567, -23022))) {

            // If getLayoutData throws, the annotation, kind, validity and parent-layout updates in
            // this block are skipped, but the decoration below is still applied. The figure's
            // grandparent must be a DiagramFigure for the cast, and a ClassCastException is not
            // caught here.
            try {
                getLinkFigure().setLayoutData(getLinkData().getLayoutData());
                getLinkFigure().setAnnotation(getLinkData().getAnnotation());
                getLinkFigure().setKind(getLinkData().getKind());
                getLinkFigure().setConnectionValid(isConnectionValid());
                ((DiagramFigure) getLinkFigure().getParent().getParent()).updateLayout();
            } catch (ModelException se) {
                // the remaining updates are skipped
            }

            // Sits outside the try, so the decoration is refreshed even when the layout update
            // failed.
            getLinkFigure().setDecoration(getLinkData().getDecoration());

        } else if (evt.getPropertyName().equals(decodeString(-21560, -16234))) {

            // Reads the kind from the model rather than from the event, so the figure always
            // matches the model's current value.
            getLinkFigure().setKind(getLinkData().getKind());

        } else if (evt.getPropertyName().equals(decodeString(-21566, -32700))) {

            // The decoration is likewise read back from the model, not from the event's new value.
            getLinkFigure().setDecoration(getLinkData().getDecoration());

        } else if (decodeString(-21544, -32043).equals(evt.getPropertyName())) {

            // The new value is cast straight to BackgroundStyle. Events with this name must carry
            // that type.
            getLinkFigure().setBackgroundStyle((BackgroundStyle) evt.getNewValue());

        } else if (decodeString(-21563, 8043).equals(evt.getPropertyName())) {

            // The colour branches take the new value from the event, so the event must carry an
            // RGB value.
            getLinkFigure().setLineColor((RGB) evt.getNewValue());

        } else if (decodeString(-21557, 577).equals(evt.getPropertyName())) {

            // Fill colour is set only from events. createFigure has no matching initial setter for
            // it.
            getLinkFigure().setFillColor((RGB) evt.getNewValue());

        } else if (evt.getPropertyName().equals(decodeString(-21552, -20984))) {

            // Text colour follows the same pattern, taking an RGB value from the event.
            getLinkFigure().setTextColor((RGB) evt.getNewValue());

        } else if (evt.getPropertyName().equals(decodeString(-21554, 7758))) {

            // Re-reads the reference from the model and shows it. The tail branch also does this,
            // because the reference display can change with the tail.
            getLinkFigure().showReference(getLinkData().getReference());

        } else if (evt.getPropertyName().equals(decodeString(-21545, 22685))) {

            // The event must carry a non-null Boolean here. A null new value would throw on
            // booleanValue.
            getLinkFigure().setActive(((Boolean) evt.getNewValue()).booleanValue());

        } else if (evt.getPropertyName().equals(decodeString(-21562, 11953))) {

            // The new size mode is taken from the event and cast to SizeMode.
            getLinkFigure().setSizeMode((SizeMode) evt.getNewValue());

        } else if (isFigureProperty(evt.getPropertyName())) {

            // The four names accepted by isFigureProperty share this one branch. Each must carry a
            // non-null Integer, which is passed as style flags.
            getLinkFigure().setStyleFlags(((Integer) evt.getNewValue()).intValue());

        } else if (evt.getPropertyName().equals(decodeString(-21565, 25392))) {

            // Marked state comes from the event and must be a non-null Boolean.
            getLinkFigure().setMarked(((Boolean) evt.getNewValue()).booleanValue());

        } else if (evt.getPropertyName().equals(decodeString(-21550, 18626))) {

            // Only the figure's width changes here. getLineWidth keeps reading the model's line
            // style.
            getLinkFigure().setLineWidth(((Integer) evt.getNewValue()).intValue());

        } else if (evt.getPropertyName().equals(decodeString(-21558, 29829))) {

            // The new finger type is taken from the event and cast to FingerType.
            getLinkFigure().setFingerType((FingerType) evt.getNewValue());

        } else if (evt.getPropertyName().equals(decodeString(-21546, 22496))) {

            // After the figure takes the new node layout, the parent re-lays out its children,
            // because a layout change can alter this figure's size.
            getLinkFigure().setNodeLayout((NodeLayout) evt.getNewValue());

            ((HostEditPart) getParent()).refreshLayout();

        } else if (evt.getPropertyName().equals(decodeString(-21553, 10372))) {

            // A label change can also change the figure's size, so the parent layout is refreshed
            // here too.
            getLinkFigure().setLabel((String) evt.getNewValue());

            ((HostEditPart) getParent()).refreshLayout();

        } else if (evt.getPropertyName().equals(decodeString(-21555, -27153))) {

            // The event must carry a ConstraintModel, which is applied to the figure directly.
            getLinkFigure().setConstraint((ConstraintModel) evt.getNewValue());

        } else if (evt.getPropertyName().equals(decodeString(-21549, -32572))) {

            // Highlighting comes from the event and must be a non-null Boolean.
            getLinkFigure().setHighlighted(((Boolean) evt.getNewValue()).booleanValue());

        } else if (decodeString(-21556, 29027).equals(evt.getPropertyName())) {

            // Rebuilds this part's source connection edit parts from getModelSourceConnections.
            refreshSourceConnections();

        } else if (decodeString(-21540, -6330).equals(evt.getPropertyName())) {

            // Rebuilds target connection edit parts from getModelTargetConnections, which are
            // taken from the model's head.
            refreshTargetConnections();

        } else if (evt.getPropertyName().equals(decodeString(-21561, -12024))) {

            // Applies the model's whole line style, width included, instead of a value from the
            // event.
            getLinkFigure().setLineStyle(getLinkData().getLineStyle());

        } else if (decodeString(-21551, 6107).equals(evt.getPropertyName()))
            getLinkFigure().setConnectionValid(isConnectionValid());

        else if (evt.getSource() instanceof Anchor) {
            // Any name not matched above goes to the superclass only when the source is an Anchor.
            // Unmatched events from other sources are dropped.
            super.propertyChange(evt);
        }
    }

    private static boolean isFigureProperty(String propertyName) {
        // Returns true for exactly four names. Each is obtained through decodeString and compared
        // against the argument, so a null name gives false.
        if (decodeString(-21547, -24700).equals(propertyName))
            return true;
        else if (decodeString(-21543, 10447).equals(propertyName))
            return true;
        else if (decodeString(-21538, -18052).equals(propertyName))
            return true;
        else if (decodeString(-21539, -10542).equals(propertyName))
            return true;
        return false;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected List getModelSourceConnections() {
        // Returns a copy of the model's outgoing collection, so GEF's refresh works on a snapshot
        // that later model edits do not change.
        return new ArrayList<>(getLinkData().getOutgoing());
    }

    @Override
    @SuppressWarnings("unchecked")
    protected List getModelTargetConnections() {
        // The targets are the model's head, copied the same way. The head is also what
        // createFigure passes to the figure.
        return new ArrayList<>(getLinkData().getHead());
    }

    @Override
    public Object getAdapter(Class key) {
        // Asking for an EditPart adapter returns the selection tool's current target part rather
        // than this part. All other keys go to the superclass.
        if (key == EditPart.class)
            return getSelectedTargetPart();
        return super.getAdapter(key);
    }

    private Object getSelectedTargetPart() {
        // Only a DiagramSelectionTool exposes a target part. With any other active tool this
        // returns null.
        Tool tool = getViewer().getEditDomain().getActiveTool();
        if (tool instanceof DiagramSelectionTool) {
            return ((DiagramSelectionTool) tool).getTargetEditPart();
        }
        return null;
    }

    protected ConnectionAnchor getSharedAnchor() {
        // Fetched lazily because the figure may not exist until createFigure has run. A null
        // anchor from the figure would be fetched again on the next call.
        if (anchor == null)
            anchor = getLinkFigure().getAnchor();
        return anchor;
    }

    public ConnectionAnchor getSourceConnectionAnchor(ConnectionEditPart connection) {
        // All four anchor methods return the same anchor, so every connection, whether source or
        // target, existing or being created, attaches at one point.
        return getSharedAnchor();
    }

    public ConnectionAnchor getSourceConnectionAnchor(Request request) {
        return getSharedAnchor();
    }

    public ConnectionAnchor getTargetConnectionAnchor(ConnectionEditPart connection) {
        return getSharedAnchor();
    }

    public ConnectionAnchor getTargetConnectionAnchor(Request request) {
        return getSharedAnchor();
    }

    /**
     * Table of 30 stored strings that decodeString reads by index. It is assigned once by the
     * static block below.
     */
    private static final String[] encodedStrings;

    /*
     * Decoded string cache. Each entry is filled the first time its index is
     * decoded.
     */
    private static final String[] decodedCache;

    static {
        // The array is pre-filled so that any slot the loop does not write still holds a non-null
        // string. decodeString calls toCharArray on every slot it reads.
        String[] decoded = new String[30];
        java.util.Arrays.fill(decoded, "");
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char partLength = '\u0013';
        int key = 29;
        boolean lastBlock = false;
        int pos = -1;
        // Reads the data as consecutive parts. The length of each part after the first is stored
        // as the char just before it. The loop runs once per part and switches to a second data
        // block when the first one ends.
        while (dataLength > 0) {
            // Since ++pos runs before pos + partLength is evaluated, the part starts one past pos.
            // With pos at -1 and a length of 19, this is substring(0, 19).
            String part = data.substring(++pos, pos + partLength);
            char[] chars = part.toCharArray();
            int j = 0;
            // The do-while runs its body before testing, so every part must hold at least one
            // char, or chars[0] would be out of bounds.
            do {
                int mask;
                // The mask repeats every seven chars, so chars 0 and 7 are XORed with the same
                // value, key ^ mask.
                switch (j % 7) {
                case 0:
                    mask = 118;
                    break;
                case 1:
                    mask = 93;
                    break;
                case 2:
                    mask = 5;
                    break;
                case 3:
                    mask = 5;
                    break;
                case 4:
                    mask = 10;
                    break;
                case 5:
                    mask = 23;
                    break;
                default:
                    mask = 47;
                }
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            } while (j < chars.length);
            // Results are stored in the order the parts appear, and count keeps running across
            // both blocks. Interning makes equal strings share one instance.
            decoded[count++] = new String(chars).intern();
            // For example, after the first part pos is 0 + 19 = 19. If that is inside the data,
            // the char at 19 gives the next length, and the next part starts at 20.
            if ((pos += partLength) < dataLength) {
                partLength = data.charAt(pos);
                continue;
            }
            // The flag is set only when switching blocks, so the loop stops after the second block
            // is used up.
            if (lastBlock) {
                break;
            }
            // the second block is read with its own key
            data = "";
            dataLength = "".length();
            partLength = '\u001f';
            key = 54;
            lastBlock = true;
            pos = -1;
        }
        // The cache starts with all slots null. decodeString fills each slot the first time its
        // index is requested.
        encodedStrings = decoded;
        decodedCache = new String[30];
    }

    // Decodes the string of encodedStrings selected by index and caches it.
    private static String decodeString(int index, int key) {

        // The caller's number is XORed with a fixed constant and masked to 16 bits. The result
        // must fall in 0 to 29 to index both 30-entry arrays.
        index = (index ^ 0xFFFFABC5) & 0xFFFF;
        // Only the first request for an index does the work. Later calls return the stored
        // interned string.
        if (decodedCache[index] == null) {
            char[] ks = encodedStrings[index].toCharArray();
            int k;

            // Chooses a byte k from a fixed table using the low byte of the stored string's first
            // char. An empty string uses the case 0 entry.
            switch ((ks.length == 0 ? 0 : ks[0]) & 0xFF) {
            case 0:
                k = 112;
                break;
            case 33:
                k = 212;
                break;
            case 1:
                k = 214;
                break;
            case 34:
                k = 218;
                break;
            case 2:
                k = 154;
                break;
            case 35:
                k = 17;
                break;
            case 3:
                k = 221;
                break;
            case 36:
                k = 155;
                break;
            case 4:
                k = 175;
                break;
            case 37:
                k = 167;
                break;
            case 5:
                k = 84;
                break;
            case 38:
                k = 118;
                break;
            case 6:
                k = 230;
                break;
            case 39:
                k = 156;
                break;
            case 7:
                k = 229;
                break;
            case 40:
                k = 101;
                break;
            case 8:
                k = 117;
                break;
            case 41:
                k = 201;
                break;
            case 9:
                k = 186;
                break;
            case 42:
                k = 7;
                break;
            case 10:
                k = 249;
                break;
            case 43:
                k = 180;
                break;
            case 11:
                k = 26;
                break;
            case 44:
                k = 107;
                break;
            case 12:
                k = 54;
                break;
            case 45:
                k = 136;
                break;
            case 13:
                k = 191;
                break;
            case 46:
                k = 9;
                break;
            case 14:
                k = 241;
                break;
            case 47:
                k = 57;
                break;
            case 15:
                k = 135;
                break;
            case 48:
                k = 196;
                break;
            case 16:
                k = 50;
                break;
            case 49:
                k = 138;
                break;
            case 17:
                k = 43;
                break;
            case 50:
                k = 99;
                break;
            case 18:
                k = 209;
                break;
            case 51:
                k = 205;
                break;
            case 19:
                k = 194;
                break;
            case 52:
                k = 147;
                break;
            case 20:
                k = 240;
                break;
            case 53:
                k = 64;
                break;
            case 21:
                k = 165;
                break;
            case 54:
                k = 157;
                break;
            case 22:
                k = 67;
                break;
            case 55:
                k = 23;
                break;
            case 23:
                k = 246;
                break;
            case 56:
                k = 227;
                break;
            case 24:
                k = 242;
                break;
            case 57:
                k = 207;
                break;
            case 25:
                k = 119;
                break;
            case 58:
                k = 31;
                break;
            case 26:
                k = 235;
                break;
            case 59:
                k = 72;
                break;
            case 27:
                k = 131;
                break;
            case 60:
                k = 13;
                break;
            case 28:
                k = 122;
                break;
            case 61:
                k = 177;
                break;
            case 29:
                k = 58;
                break;
            case 62:
                k = 20;
                break;
            case 30:
                k = 77;
                break;
            case 63:
                k = 83;
                break;
            case 31:
                k = 144;
                break;
            case 64:
                k = 152;
                break;
            case 32:
                k = 82;
                break;
            case 65:
                k = 187;
                break;
            case 66:
                k = 76;
                break;
            case 100:
                k = 79;
                break;
            case 67:
                k = 8;
                break;
            case 101:
                k = 123;
                break;
            case 68:
                k = 5;
                break;
            case 102:
                k = 73;
                break;
            case 69:
                k = 176;
                break;
            case 103:
                k = 46;
                break;
            case 70:
                k = 173;
                break;
            case 104:
                k = 48;
                break;
            case 71:
                k = 210;
                break;
            case 105:
                k = 103;
                break;
            case 72:
                k = 182;
                break;
            case 106:
                k = 113;
                break;
            case 73:
                k = 171;
                break;
            case 107:
                k = 132;
                break;
            case 74:
                k = 126;
                break;
            case 108:
                k = 36;
                break;
            case 75:
                k = 133;
                break;
            case 109:
                k = 149;
                break;
            case 76:
                k = 178;
                break;
            case 110:
                k = 162;
                break;
            case 77:
                k = 19;
                break;
            case 111:
                k = 56;
                break;
            case 78:
                k = 24;
                break;
            case 112:
                k = 247;
                break;
            case 79:
                k = 28;
                break;
            case 113:
                k = 143;
                break;
            case 80:
                k = 52;
                break;
            case 114:
                k = 224;
                break;
            case 81:
                k = 239;
                break;
            case 115:
                k = 114;
                break;
            case 82:
                k = 121;
                break;
            case 116:
                k = 4;
                break;
            case 83:
                k = 216;
                break;
            case 117:
                k = 140;
                break;
            case 84:
                k = 116;
                break;
            case 118:
                k = 70;
                break;
            case 85:
                k = 160;
                break;
            case 119:
                k = 151;
                break;
            case 86:
                k = 53;
                break;
            case 120:
                k = 215;
                break;
            case 87:
                k = 183;
                break;
            case 121:
                k = 163;
                break;
            case 88:
                k = 15;
                break;
            case 122:
                k = 90;
                break;
            case 89:
                k = 141;
                break;
            case 123:
                k = 32;
                break;
            case 90:
                k = 192;
                break;
            case 124:
                k = 74;
                break;
            case 91:
                k = 80;
                break;
            case 125:
                k = 153;
                break;
            case 92:
                k = 189;
                break;
            case 126:
                k = 198;
                break;
            case 93:
                k = 248;
                break;
            case 127:
                k = 59;
                break;
            case 94:
                k = 45;
                break;
            case 128:
                k = 185;
                break;
            case 95:
                k = 225;
                break;
            case 129:
                k = 51;
                break;
            case 96:
                k = 1;
                break;
            case 130:
                k = 220;
                break;
            case 97:
                k = 39;
                break;
            case 131:
                k = 2;
                break;
            case 98:
                k = 228;
                break;
            case 132:
                k = 197;
                break;
            case 99:
                k = 11;
                break;
            case 133:
                k = 238;
                break;
            case 134:
                k = 108;

                break;
            case 135:
                k = 61;
                break;
            case 136:
                k = 243;
                break;
            case 137:
                k = 146;
                break;
            case 138:
                k = 6;
                break;
            case 139:
                k = 91;
                break;
            case 140:
                k = 30;
                break;
            case 141:
                k = 115;
                break;
            case 142:
                k = 14;
                break;
            case 143:
                k = 159;
                break;
            case 144:
                k = 244;
                break;
            case 145:
                k = 232;
                break;
            case 146:
                k = 22;
                break;
            case 147:
                k = 27;
                break;
            case 148:
                k = 38;
                break;
            case 149:
                k = 66;
                break;
            case 150:
                k = 94;
                break;
            case 151:
                k = 174;
                break;
            case 152:
                k = 111;
                break;
            case 153:
                k = 168;
                break;
            case 154:
                k = 226;
                break;
            case 155:
                k = 233;
                break;
            case 156:
                k = 164;
                break;
            case 157:
                k = 128;
                break;
            case 158:
                k = 18;
                break;
            case 159:
                k = 245;
                break;
            case 160:
                k = 213;
                break;
            case 161:
                k = 78;
                break;
            case 162:
                k = 96;
                break;
            case 163:
                k = 148;
                break;
            case 164:
                k = 188;
                break;
            case 165:
                k = 127;
                break;
            case 166:
                k = 139;
                break;
            case 167:
                k = 105;
                break;
            case 168:
                k = 12;
                break;
            case 169:
                k = 166;
                break;
            case 170:
                k = 195;
                break;
            case 171:
                k = 203;
                break;
            case 172:
                k = 204;
                break;
            case 173:
                k = 95;
                break;
            case 174:
                k = 81;
                break;
            case 175:
                k = 130;
                break;
            case 176:
                k = 106;
                break;
            case 177:
                k = 49;
                break;
            case 178:
                k = 75;
                break;
            case 179:
                k = 125;
                break;
            case 180:
                k = 102;
                break;
            case 181:
                k = 100;
                break;
            case 182:
                k = 110;
                break;
            case 183:
                k = 37;
                break;
            case 184:
                k = 124;
                break;
            case 185:
                k = 86;
                break;
            case 186:
                k = 251;
                break;
            case 187:
                k = 200;
                break;
            case 188:
                k = 89;
                break;
            case 189:
                k = 252;
                break;
            case 190:
                k = 104;
                break;
            case 191:
                k = 16;
                break;
            case 192:
                k = 199;
                break;
            case 193:
                k = 158;
                break;
            case 194:
                k = 60;
                break;
            case 195:
                k = 255;
                break;
            case 196:
                k = 63;
                break;
            case 197:
                k = 145;
                break;
            case 198:
                k = 3;
                break;
            case 199:
                k = 170;
                break;
            case 200:
                k = 34;
                break;
            case 201:
                k = 129;
                break;
            case 202:
                k = 33;
                break;
            case 203:
                k = 219;
                break;
            case 204:
                k = 222;
                break;
            case 205:
                k = 0;
                break;
            case 206:
                k = 211;
                break;
            case 207:
                k = 55;
                break;
            case 208:
                k = 29;
                break;
            case 209:
                k = 181;
                break;
            case 210:
                k = 42;
                break;
            case 211:
                k = 250;
                break;
            case 212:
                k = 169;
                break;
            case 213:
                k = 134;
                break;
            case 214:
                k = 217;
                break;
            case 215:
                k = 190;
                break;
            case 216:
                k = 236;
                break;
            case 217:
                k = 97;
                break;
            case 218:
                k = 142;
                break;
            case 219:
                k = 69;
                break;
            case 220:
                k = 10;
                break;
            case 221:
                k = 62;
                break;
            case 222:
                k = 93;
                break;
            case 223:
                k = 35;
                break;
            case 224:
                k = 71;
                break;
            case 225:
                k = 161;
                break;
            case 226:
                k = 223;
                break;
            case 227:
                k = 137;
                break;
            case 228:
                k = 109;
                break;
            case 229:
                k = 41;
                break;
            case 230:
                k = 234;
                break;
            case 231:
                k = 21;
                break;
            case 232:
                k = 44;
                break;
            case 233:
                k = 254;
                break;
            case 234:
                k = 172;
                break;
            case 235:
                k = 87;
                break;
            case 236:
                k = 68;
                break;
            case 237:
                k = 231;
                break;
            case 238:
                k = 193;
                break;
            case 239:
                k = 208;
                break;
            case 240:
                k = 253;
                break;
            case 241:
                k = 85;
                break;
            case 242:
                k = 120;
                break;
            case 243:
                k = 98;
                break;
            case 244:
                k = 47;
                break;
            case 245:
                k = 40;
                break;
            case 246:
                k = 150;
                break;
            case 247:
                k = 65;
                break;
            case 248:
                k = 202;
                break;
            case 249:
                k = 92;
                break;
            case 250:
                k = 88;
                break;
            case 251:
                k = 206;
                break;
            case 252:
                k = 184;
                break;
            case 253:
                k = 25;
                break;
            case 254:
                k = 179;
                break;
            default:
                k = 237;
            }

            // Two byte streams start from the caller's key minus k, wrapped into 0 to 255. For
            // example, a low byte of 10 with k of 112 gives -102, which becomes 154.
            int low = (key & 0xff) - k;
            if (low < 0) {
                low += 256;
            }
            // The second stream starts from bits 8 to 15 of the key. For a key of 0x1234 and k of
            // 20, this is 0x12 = 18, and 18 - 20 wraps to 254.
            int high = ((key & 0xffff) >>> 8) - k;
            if (high < 0) {
                high += 256;
            }
            // Chars at even positions use the first stream and chars at odd positions use the
            // second. Each result therefore depends on the earlier results in its own stream.
            for (int i = 0; i < ks.length; i++) {
                if (i % 2 == 0) {
                    ks[i] = (char) (ks[i] ^ low);
                    // The next stream byte is the current one rotated right by three bits within
                    // eight bits, XORed with the char just produced. For example, 0x01 rotates to
                    // 0x20, and XOR with 0x41 gives 0x61.
                    low = ((low >>> 3 | low << 5) ^ ks[i]) & 0xff;
                } else {
                    ks[i] = (char) (ks[i] ^ high);
                    high = ((high >>> 3 | high << 5) ^ ks[i]) & 0xff;
                }
            }
            // The result is stored so that later calls with any key skip the work. The key only
            // matters on the first call for an index.
            decodedCache[index] = new String(ks).intern();

        }
        // The string comes from the cache on every path, so repeated calls for one index return
        // the same instance.
        return decodedCache[index];
    }
}

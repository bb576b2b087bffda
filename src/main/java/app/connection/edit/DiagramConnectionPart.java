/*
 * Connects a diagram model to a GEF edit part that draws it as a ConnectionFigure2. activate()
 * registers the part as a listener on the model's graph and hands the model its parent part, and
 * deactivate() removes that listener. createFigure() copies the model's state into a new figure,
 * including per-item connection and label maps read from the item source. propertyChange() matches
 * the event's property name against a chain of names and updates the matching part of the figure,
 * sometimes relaying out the enclosing DiagramFigure. Property names and policy roles come from
 * decryptString(), which lazily transforms entries of a static table that the static initializer
 * fills.
 */
package app.connection.edit;

import app.diagram.editor.Editor;
import app.figure.text.ConnectionFigure2;
import app.figure.text.DiagramFigure;
import app.diagram.editor.policies.ConnectionEditPolicy;
import app.editor.layout.ConnectionNodePolicy;
import app.diagram.logging.Logger;
import app.diagram.model.ConnectionModel;
import app.diagram.model.ConnectionModelItem;
import app.diagram.model.DiagramModel3;
import app.diagram.model.GraphModel;
import app.diagram.model.ModelColor;
import app.diagram.model.ModelException;
import app.diagram.model.ModelVisibility;
import app.diagram.model.ArrowStyle;
import app.diagram.model.LineStyleValue;
import app.diagram.model.AnchorType;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.DragTracker;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.Tool;
import org.eclipse.gef.tools.DirectEditManager;
import org.eclipse.gef.tools.SelectionTool;
import org.eclipse.swt.graphics.RGB;

public class DiagramConnectionPart extends ConnectionPart2 {

    protected DirectEditManager directEditManager;

    /**
     * Table filled once by the static initializer; decryptString() transforms an entry further
     * before use, so entries here are never read directly as names.
     */
    private static final String[] strings;
    /**
     * Per-slot results of decryptString(), filled on first request and returned from then on; it
     * has the same 26 slots as strings.
     */
    private static final String[] cache;

    // Decodes the encrypted string table
    static {
        // count advances once per decoded segment across both passes, so the two data strings
        // together must hold no more than 26 segments.
        String[] decoded = new String[26];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        // Only the first segment of a pass has a fixed length; every later length is read from the
        // char that follows the previous segment.
        int segmentLength = 16;
        // Starting at -1 lets the increment at the top of the loop land on 0 for the first
        // segment, and on the char just after each length char for later ones.
        int position = -1;
        int key = 44;
        boolean secondPass = false;

        while (true) {
            position++;
            // Trace with a first segment of 16: chars 0..15 are taken, position becomes 16, the
            // length is read from char 16, and the next segment starts at char 17.
            char[] chars = data.substring(position, position + segmentLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask repeats every seven chars and is combined with the pass key. For
                // example, index 8 gives 8 % 7 = 1, mask 79, and with key 44 each such char is
                // XORed with 44 ^ 79 = 99.
                switch (index % 7) {
                    case 0: mask = 109; break;
                    case 1: mask = 79; break;
                    case 2: mask = 88; break;
                    case 3: mask = 16; break;
                    case 4: mask = 49; break;
                    case 5: mask = 32; break;
                    default: mask = 11; break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Interning makes each table entry share its instance with equal strings elsewhere.
            decoded[count++] = new String(chars).intern();

            position += segmentLength;
            // More data remains, so the char at position is the length of the next segment.
            if (position < dataLength) {
                segmentLength = data.charAt(position);
                continue;
            }
            // Exhausting the second pass's data ends the loop; exhausting the first pass's data
            // switches to the second pass.
            if (secondPass) {
                break;
            }
            // The second pass reuses the loop with its own data, a fixed first segment of 20 and
            // key 101, while keeping count so its results follow the first pass's entries.
            data = "";
            dataLength = "".length();
            segmentLength = 20;
            position = -1;
            key = 101;
            secondPass = true;
        }

        strings = decoded;
        // cache starts empty; each slot is filled by the first decryptString() call for it.
        cache = new String[26];
    }

    @Override
    public void activate() {
        super.activate();

        // Register as a listener to be notified of changes to the model:
        getDiagram().getGraph().addListener(this);

        // The diagram model is told which DiagramPart encloses it as soon as this part becomes
        // active.
        DiagramModel3 diagram = getDiagram();

        diagram.setParentPart(getParentNode());
    }

    @Override
    public void deactivate() {
        super.deactivate();

        // Removing the listener added in activate() stops the graph from calling propertyChange()
        // on a part that is no longer active.
        getDiagram().getGraph().removeListener(this);
    }

    /**
     * The cast requires the parent edit part to be a DiagramPart; any other parent throws
     * ClassCastException.
     */
    public DiagramPart getParentNode() {

        return (DiagramPart) getParent();
    }

    @Override
    protected IFigure createFigure() {

        // The figure is built from the model's source and the context, and every displayed value
        // is then copied from the model, so the figure starts out matching it.
        ConnectionFigure2 figure = new ConnectionFigure2(getDiagram().getSource(), getContext());

        figure.setTitle(getDiagram().getTitle());

        figure.setSubtitle(getDiagram().getSubtitle());

        figure.setDecorated(getDiagram().isDecorated());

        figure.setTargetConnections(getDiagram().getTarget());

        figure.setSource(getDiagram().getSource());

        figure.setShape(getDiagram().getShape());

        figure.setTarget(getDiagram().getTarget());

        figure.setCaption(getDiagram().getCaption());

        figure.setFontSize(getDiagram().getTextStyle().getFontSize());

        figure.setFontName(getDiagram().getTextStyle().getFontName());

        figure.setFontColor(getDiagram().getTextStyle().getFontColor());

        // Both maps are built from the item source through the graph model; the same two calls are
        // repeated in propertyChange() when connections or labels change.
        figure.setConnections(buildConnectionMap());

        figure.setLabels(buildLabelMap());

        figure.setExpanded(getDiagram().isExpanded());

        // Visibility is computed by isModelVisible() rather than taken straight from the model, so
        // expanded and pinned state affect the first paint.
        figure.setSourceVisible(isSourceVisible());

        figure.setItemSource(getDiagram().getItemSource());

        return figure;
    }

    /**
     * Maps each item's key to its ConnectionModel. Items whose lookup fails are dropped by the
     * filter, so they get no entry. findConnectionFigure() runs twice for every item that
     * resolves. Collectors.toMap throws IllegalStateException if two items share a key.
     */
    private Map buildConnectionMap() {

        return (Map) getDiagram().getItemSource().getItems(getGraphModel()).stream().filter(
                p -> findConnectionFigure(p) != null).collect(
                Collectors.toMap(p -> p.getKey(),
                        p -> findConnectionFigure(p)));
    }

    /**
     * Returns null instead of propagating a ModelException; the failure is logged with the item
     * appended to the message, and buildConnectionMap() relies on that null to skip the item.
     */
    private ConnectionModel findConnectionFigure(ConnectionModelItem p) {
        try {
            return getGraphModel().getConnection(p);
        } catch (ModelException e) {
            Logger logger = new Logger(Editor.class);
            logger.log(decryptString(29674, -30060) + p, e);
            return null;
        }
    }

    /**
     * Unlike the connection map, every item gets an entry here. A missing label becomes the empty
     * string, because Collectors.toMap rejects null values with a NullPointerException.
     */
    private Map buildLabelMap() {

        return (Map) getDiagram().getItemSource().getItems(getGraphModel()).stream().collect(
                Collectors.toMap(p -> p.getKey(), (p) -> (String) Optional.ofNullable(
                        getGraphModel().getLabel(p)).orElse("")));
    }

    private boolean isSourceVisible() {

        ModelVisibility source = getDiagram().getSource();

        return isModelVisible(source);
    }

    /**
     * The source must be visible and the diagram must be either expanded or pinned. For example,
     * visible and pinned but collapsed gives true, and not visible gives false whatever the other
     * two flags are.
     */
    private boolean isModelVisible(ModelVisibility source) {

        if (!source.isVisible()) {
            return false;
        }

        if (getDiagram().isExpanded()) {

            return true;
        }

        if (getDiagram().isPinned()) {

            return true;
        }

        return false;
    }

    /**
     * Returns the same model, cast the same way, as getDiagram(); this one is the version passed
     * to DiagramEditPolicy.
     */
    public DiagramModel3 getDiagramModel() {

        return (DiagramModel3) getModel();
    }

    @Override
    protected void createEditPolicies() {

        // Each policy is installed under a role name from decryptString(), so the roles can only
        // be found by running that lookup.
        installEditPolicy(decryptString(29665, -18418),
                new ConnectionEditPolicy());

        // Installing null leaves this role without a policy on this part.
        installEditPolicy(decryptString(29694, 14997), null);

        installEditPolicy(decryptString(29673, -23743),
                new DiagramEditPolicy(this, getDiagramModel()));

        installEditPolicy(decryptString(29664, 11649),
                new ConnectionNodePolicy());
    }

    /**
     * Every drag gets a new ConnectionDragTracker bound to this part, whatever the request.
     */
    public DragTracker getDragTracker(Request request) {

        return new ConnectionDragTracker(this);
    }

    public DiagramModel3 getDiagram() {

        return (DiagramModel3) getModel();
    }

    private ConnectionFigure2 getFigureInstance() {

        return (ConnectionFigure2) getFigure();
    }

    private GraphModel getGraphModel() {

        return getDiagram().getGraph();
    }

    /**
     * Selection depends only on getFigure() returning a figure.
     */
    @Override
    public boolean isSelectable() {
        if (getFigure() != null) {
            return true;
        }
        return false;
    }

    @Override
    public void propertyChange(final PropertyChangeEvent event) {

        // The checks below run in order, and the first matching name handles the event and
        // returns, so names placed earlier take priority.
        String property = event.getPropertyName();

        if (property.equals(decryptString(29668, 28749))) {

            // The new value must be a ModelVisibility. The figure receives it together with the
            // flag isModelVisible() computes, which also reads the diagram's expanded and pinned
            // state.
            ModelVisibility visibility = (ModelVisibility) event.getNewValue();

            ConnectionFigure2 figure = getFigureInstance();

            figure.setVisibility(visibility, isModelVisible(visibility));

            // Walk up to the enclosing diagram figure
            IFigure parent = figure.getParent();

            while (parent != null && !(parent instanceof DiagramFigure)) {

                parent = parent.getParent();
            }

            // A figure not yet placed under a DiagramFigure finds no ancestor, and the invalidate
            // and repaint are skipped.
            if (parent != null) {

                DiagramFigure viewport = (DiagramFigure) parent;

                viewport.invalidate();

                viewport.repaint();
            }

            return;
        }

        if (property.equals(decryptString(29688, 124))) {

            // Identity comparison: only events whose new value is this part's own diagram rebuild
            // the maps, so changes to other diagrams on the shared graph are ignored.
            if (event.getNewValue() == getDiagram()) {

                getFigureInstance().setConnections(buildConnectionMap());

                getFigureInstance().setLabels(buildLabelMap());

                // Unlike the visibility branch, this assumes the figure's grandparent is the
                // DiagramFigure; any other hierarchy throws ClassCastException or
                // NullPointerException.
                DiagramFigure viewport = (DiagramFigure) getFigureInstance().getParent().getParent();

                viewport.refreshLayout();
            }

            return;
        }

        if (property.equals(decryptString(29679, -66))) {

            // Only the item source is swapped here; the connection and label maps built from it
            // are not rebuilt in this branch.
            getFigureInstance().setItemSource(getDiagram().getItemSource());

            return;
        }

        if (property.equals(decryptString(29684, 14430))) {

            // Labels are rebuilt and the layout refreshed before the title is reset from the
            // model.
            getFigureInstance().setLabels(buildLabelMap());

            DiagramFigure viewport = (DiagramFigure) getFigureInstance().getParent().getParent();

            viewport.refreshLayout();

            getFigureInstance().setTitle(getDiagram().getTitle());

            return;
        }

        if (property.equals(decryptString(29689, 2793))) {

            getFigureInstance().setTitle(getDiagram().getTitle());

            return;
        }

        if (property.equals(decryptString(29672, -2451))) {

            getFigureInstance().setTitleBackground((RGB) event.getNewValue());

            return;
        }

        if (property.equals(decryptString(29675, 21920))) {

            // Reads the decoration flag from the model, while the next branch takes it from the
            // event's new value.
            getFigureInstance().setDecorated(getDiagram().isDecorated());

            return;
        }

        if (property.equals(decryptString(29670, -12074))) {

            // The new value must be a non-null Boolean; unboxing null throws NullPointerException.
            getFigureInstance().setDecorated(((Boolean) event.getNewValue()).booleanValue());

            return;
        }

        if (property.equals(decryptString(29693, -13475))) {

            getFigureInstance().setArrowStyle((ArrowStyle) event.getNewValue());

            return;
        }

        // Two property names share one handler. Either one must carry an Integer new value, which
        // becomes the figure's line layout.
        if (property.equals(decryptString(29667, -28573))
                || decryptString(29678, 18412).equals(property)) {

            getFigureInstance().setLineLayout(((Integer) event.getNewValue()).intValue());

            return;
        }

        if (property.equals(decryptString(29690, -15917))) {

            getFigureInstance().setExpanded(((Boolean) event.getNewValue()).booleanValue());

            return;
        }

        if (property.equals(decryptString(29669, -16916))) {

            getFigureInstance().setLineWidth(((Integer) event.getNewValue()).intValue());

            return;
        }

        if (property.equals(decryptString(29666, 16234))) {

            getFigureInstance().setAnchorType((AnchorType) event.getNewValue());

            return;
        }

        if (property.equals(decryptString(29685, -8323))) {

            // After the figure is updated, the parent DiagramPart is asked to update its layout,
            // which the parent cast requires to be a DiagramPart.
            getFigureInstance().setLineStyle((LineStyleValue) event.getNewValue());

            ((DiagramPart) getParent()).updateLayout();

            return;
        }

        if (property.equals(decryptString(29676, -9810))) {

            // The font name comes from the event, not the model, and the parent layout is updated
            // afterwards, as in the line-style branch.
            getFigureInstance().setFontName((String) event.getNewValue());

            ((DiagramPart) getParent()).updateLayout();

            return;
        }

        if (property.equals(decryptString(29671, -4240))) {

            getFigureInstance().setFontColor((ModelColor) event.getNewValue());

            return;
        }

        if (decryptString(29677, -16950).equals(property)) {

            // GEF rebuilds the source connection parts from getModelSourceConnections().
            refreshSourceConnections();

            return;
        }

        if (decryptString(29692, -16267).equals(property)) {

            // GEF rebuilds the target connection parts from getModelTargetConnections().
            refreshTargetConnections();

            return;
        }

        if (decryptString(29695, 1018).equals(property)) {

            // Recomputes visibility from the model through isSourceVisible() instead of reading
            // the event.
            getFigureInstance().setSourceVisible(isSourceVisible());

            return;
        }

        if (decryptString(29691, 18867).equals(property)) {

            getFigureInstance().setOrientation(getDiagram().getOrientation());

            return;
        }

        // Events that matched no name are passed to the superclass only when they come from a
        // DiagramModel3; any other source, such as the graph this part listens to, is dropped.
        if (!(event.getSource() instanceof DiagramModel3)) {

            return;
        }

        super.propertyChange(event);
    }

    @Override
    protected List getModelSourceConnections() {

        // Returns a new list, so changes to the model's collection do not alter what GEF is
        // iterating during a refresh.
        return new ArrayList(getDiagram().getSource());
    }

    @Override
    protected List getModelTargetConnections() {

        // Like getModelSourceConnections(), this returns a new list copied from the model's target
        // collection.
        return new ArrayList(getDiagram().getTarget());
    }

    /**
     * Resolves EditPart adapters to the current target of the active selection tool.
     */
    @Override
    public Object getAdapter(Class key) {
        if(key == EditPart.class) {
            return getSelectedEditPart();
        }
        return super.getAdapter(key);
    }

    /**
     * Returns the target part of the active SelectionTool, which may be a different part than this
     * one, and returns null while any other tool is active.
     */
    private Object getSelectedEditPart() {
        Tool activeTool = getViewer().getEditDomain().getActiveTool();
        return activeTool instanceof org.eclipse.gef.tools.SelectionTool ? ((SelectionTool) activeTool).getTargetEditPart() : null;
    }

    /**
     * Cached on first request from the figure; all four anchor getters return it, so source and
     * target connections share one anchor.
     */
    private ConnectionAnchor anchor;
    protected ConnectionAnchor getConnectionAnchor() {
        // The anchor is fetched only once, so a figure created later would keep the earlier
        // figure's anchor.
        if(anchor == null) {
            anchor = ((ConnectionFigure2) getFigure()).getAnchor();
        }
        return anchor;
    }

    @Override
    public ConnectionAnchor getSourceConnectionAnchor(ConnectionEditPart connectionEditPart) {
        return getConnectionAnchor();
    }

    @Override
    public ConnectionAnchor getSourceConnectionAnchor(Request request) {
        return getConnectionAnchor();
    }

    @Override
    public ConnectionAnchor getTargetConnectionAnchor(ConnectionEditPart connectionEditPart) {
        return getConnectionAnchor();
    }

    @Override
    public ConnectionAnchor getTargetConnectionAnchor(Request request) {
        return getConnectionAnchor();
    }

    /**
     * Turns a coded index and key into a table entry, decoding it once and caching it. The slot is
     * index XOR 0x73ec in 16 bits; for example 29674 XOR 29676 gives slot 6. Each index used in
     * this class falls in 0..25, and each slot is used by one call.
     */
    private static String decryptString(int index, int key) {
        int i = (index ^ 0x73ec) & 0xFFFF;
        if (cache[i] == null) {
            char[] chars = strings[i].toCharArray();
            int shift = 0;
            // The low byte of the entry's first char selects a fixed shift from this 256-case
            // table; any value outside 0..254 takes the default.
            switch (chars[0] & 0xFF) {
                case 0: shift = 194; break;
                case 1: shift = 251; break;
                case 2: shift = 172; break;
                case 3: shift = 27; break;
                case 4: shift = 20; break;
                case 5: shift = 162; break;
                case 6: shift = 235; break;
                case 7: shift = 185; break;
                case 8: shift = 31; break;
                case 9: shift = 248; break;
                case 10: shift = 130; break;
                case 11: shift = 176; break;
                case 12: shift = 8; break;
                case 13: shift = 143; break;
                case 14: shift = 97; break;
                case 15: shift = 179; break;
                case 16: shift = 153; break;
                case 17: shift = 46; break;
                case 18: shift = 225; break;
                case 19: shift = 16; break;
                case 20: shift = 6; break;
                case 21: shift = 109; break;
                case 22: shift = 214; break;
                case 23: shift = 21; break;
                case 24: shift = 108; break;
                case 25: shift = 73; break;
                case 26: shift = 208; break;
                case 27: shift = 167; break;
                case 28: shift = 95; break;
                case 29: shift = 136; break;
                case 30: shift = 184; break;
                case 31: shift = 58; break;
                case 32: shift = 112; break;
                case 33: shift = 240; break;
                case 34: shift = 122; break;
                case 35: shift = 66; break;
                case 36: shift = 80; break;
                case 37: shift = 181; break;
                case 38: shift = 147; break;
                case 39: shift = 233; break;
                case 40: shift = 54; break;
                case 41: shift = 213; break;
                case 42: shift = 121; break;
                case 43: shift = 173; break;
                case 44: shift = 216; break;
                case 45: shift = 212; break;
                case 46: shift = 253; break;
                case 47: shift = 59; break;
                case 48: shift = 39; break;
                case 49: shift = 158; break;
                case 50: shift = 96; break;
                case 51: shift = 34; break;
                case 52: shift = 47; break;
                case 53: shift = 40; break;
                case 54: shift = 138; break;
                case 55: shift = 171; break;
                case 56: shift = 113; break;
                case 57: shift = 69; break;
                case 58: shift = 29; break;
                case 59: shift = 242; break;
                case 60: shift = 18; break;
                case 61: shift = 92; break;
                case 62: shift = 146; break;
                case 63: shift = 141; break;
                case 64: shift = 120; break;
                case 65: shift = 83; break;
                case 66: shift = 111; break;
                case 67: shift = 254; break;
                case 68: shift = 103; break;
                case 69: shift = 223; break;
                case 70: shift = 101; break;
                case 71: shift = 187; break;
                case 72: shift = 166; break;
                case 73: shift = 134; break;
                case 74: shift = 53; break;
                case 75: shift = 56; break;
                case 76: shift = 44; break;
                case 77: shift = 155; break;
                case 78: shift = 200; break;
                case 79: shift = 67; break;
                case 80: shift = 110; break;
                case 81: shift = 227; break;
                case 82: shift = 89; break;
                case 83: shift = 140; break;
                case 84: shift = 175; break;
                case 85: shift = 106; break;
                case 86: shift = 205; break;
                case 87: shift = 85; break;
                case 88: shift = 239; break;
                case 89: shift = 148; break;
                case 90: shift = 5; break;
                case 91: shift = 191; break;
                case 92: shift = 234; break;
                case 93: shift = 116; break;
                case 94: shift = 36; break;
                case 95: shift = 99; break;
                case 96: shift = 76; break;
                case 97: shift = 180; break;
                case 98: shift = 154; break;
                case 99: shift = 35; break;
                case 100: shift = 133; break;
                case 101: shift = 12; break;
                case 102: shift = 144; break;
                case 103: shift = 221; break;
                case 104: shift = 23; break;
                case 105: shift = 186; break;
                case 106: shift = 93; break;
                case 107: shift = 169; break;
                case 108: shift = 57; break;
                case 109: shift = 220; break;
                case 110: shift = 183; break;
                case 111: shift = 219; break;
                case 112: shift = 24; break;
                case 113: shift = 244; break;
                case 114: shift = 152; break;
                case 115: shift = 77; break;
                case 116: shift = 82; break;
                case 117: shift = 206; break;
                case 118: shift = 49; break;
                case 119: shift = 42; break;
                case 120: shift = 78; break;
                case 121: shift = 231; break;
                case 122: shift = 61; break;
                case 123: shift = 88; break;
                case 124: shift = 100; break;
                case 125: shift = 246; break;
                case 126: shift = 48; break;
                case 127: shift = 26; break;
                case 128: shift = 229; break;
                case 129: shift = 210; break;
                case 130: shift = 2; break;
                case 131: shift = 245; break;
                case 132: shift = 131; break;
                case 133: shift = 149; break;
                case 134: shift = 115; break;
                case 135: shift = 163; break;
                case 136: shift = 63; break;
                case 137: shift = 209; break;
                case 138: shift = 68; break;
                case 139: shift = 124; break;
                case 140: shift = 182; break;
                case 141: shift = 32; break;
                case 142: shift = 196; break;
                case 143: shift = 150; break;
                case 144: shift = 30; break;
                case 145: shift = 81; break;
                case 146: shift = 119; break;
                case 147: shift = 252; break;
                case 148: shift = 241; break;
                case 149: shift = 75; break;
                case 150: shift = 25; break;
                case 151: shift = 33; break;
                case 152: shift = 230; break;
                case 153: shift = 211; break;
                case 154: shift = 9; break;
                case 155: shift = 188; break;
                case 156: shift = 255; break;
                case 157: shift = 123; break;
                case 158: shift = 15; break;
                case 159: shift = 174; break;
                case 160: shift = 203; break;
                case 161: shift = 129; break;
                case 162: shift = 192; break;
                case 163: shift = 226; break;
                case 164: shift = 195; break;
                case 165: shift = 50; break;
                case 166: shift = 55; break;
                case 167: shift = 13; break;
                case 168: shift = 127; break;
                case 169: shift = 0; break;
                case 170: shift = 145; break;
                case 171: shift = 247; break;
                case 172: shift = 38; break;
                case 173: shift = 79; break;
                case 174: shift = 222; break;
                case 175: shift = 64; break;
                case 176: shift = 128; break;
                case 177: shift = 193; break;
                case 178: shift = 60; break;
                case 179: shift = 207; break;
                case 180: shift = 224; break;
                case 181: shift = 198; break;
                case 182: shift = 3; break;
                case 183: shift = 168; break;
                case 184: shift = 201; break;
                case 185: shift = 62; break;
                case 186: shift = 159; break;
                case 187: shift = 126; break;
                case 188: shift = 157; break;
                case 189: shift = 10; break;
                case 190: shift = 17; break;
                case 191: shift = 91; break;
                case 192: shift = 218; break;
                case 193: shift = 114; break;
                case 194: shift = 199; break;
                case 195: shift = 28; break;
                case 196: shift = 249; break;
                case 197: shift = 250; break;
                case 198: shift = 51; break;
                case 199: shift = 87; break;
                case 200: shift = 107; break;
                case 201: shift = 160; break;
                case 202: shift = 125; break;
                case 203: shift = 19; break;
                case 204: shift = 189; break;
                case 205: shift = 90; break;
                case 206: shift = 118; break;
                case 207: shift = 178; break;
                case 208: shift = 137; break;
                case 209: shift = 11; break;
                case 210: shift = 236; break;
                case 211: shift = 70; break;
                case 212: shift = 177; break;
                case 213: shift = 71; break;
                case 214: shift = 215; break;
                case 215: shift = 204; break;
                case 216: shift = 43; break;
                case 217: shift = 156; break;
                case 218: shift = 190; break;
                case 219: shift = 170; break;
                case 220: shift = 1; break;
                case 221: shift = 217; break;
                case 222: shift = 98; break;
                case 223: shift = 45; break;
                case 224: shift = 132; break;
                case 225: shift = 151; break;
                case 226: shift = 202; break;
                case 227: shift = 86; break;
                case 228: shift = 105; break;
                case 229: shift = 84; break;
                case 230: shift = 52; break;
                case 231: shift = 161; break;
                case 232: shift = 74; break;
                case 233: shift = 7; break;
                case 234: shift = 164; break;
                case 235: shift = 238; break;
                case 236: shift = 243; break;
                case 237: shift = 72; break;
                case 238: shift = 165; break;
                case 239: shift = 135; break;
                case 240: shift = 102; break;
                case 241: shift = 139; break;
                case 242: shift = 14; break;
                case 243: shift = 197; break;
                case 244: shift = 228; break;
                case 245: shift = 4; break;
                case 246: shift = 237; break;
                case 247: shift = 94; break;
                case 248: shift = 41; break;
                case 249: shift = 117; break;
                case 250: shift = 37; break;
                case 251: shift = 65; break;
                case 252: shift = 142; break;
                case 253: shift = 232; break;
                case 254: shift = 104; break;
                default: shift = 22;
            }
            int j = shift;
            // Each byte of key, minus the shift and wrapped into 0..255, seeds one stream. For key
            // -66 the low byte is 190 and the high 16-bit byte is 255; with shift 200 these give k
            // = 246 and k2 = 55.
            int k = (key & 0xFF) - j;
            int k2 = ((key & 0xFFFF) >>> 8) - j;

            if (k < 0)
                k += 0x100;
            if (k2 < 0)
                k2 += 0x100;

            // Even positions use k and odd positions use k2. After each char, its stream rotates
            // right by three bits and then mixes in the char just produced, so every output
            // depends on the chars decoded before it.
            for (int x = 0; x < chars.length; x++) {
                if (x % 2 == 0) {
                    chars[x] ^= k;
                    k = (k >>> 3 | k << 5);
                    k ^= chars[x];
                    // Masking after the XOR keeps each stream in one byte, even when the char
                    // brings in higher bits.
                    k &= 0xFF;
                } else {
                    chars[x] ^= k2;
                    k2 = (k2 >>> 3 | k2 << 5);
                    k2 ^= chars[x];
                    k2 &= 0xFF;
                }
            }
            // The result is interned and stored, so later calls with the same index skip the
            // decoding and return the same instance.
            cache[i] = new String(chars).intern();
        }
        return cache[i];
    }
}

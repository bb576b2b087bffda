/*
 * Provides the GEF edit part for flow-layout text containers: it builds a draw2d flow figure
 * chosen by the model's kind, shows the model's child elements as child parts, and routes
 * caret-navigation requests through those children. activate registers the part as a listener on
 * the model's document and, when the viewer offers one, on a zoom manager; deactivate removes both
 * registrations. Caret handlers search children with req.recursive forced on and then restore it.
 * When no child gives an answer, the request is re-anchored at this part's start or end and handed
 * to an enclosing text part. Fixed strings for policy roles, request types, property names and
 * error messages come from a lazily filled table through decryptString.
 */
package app.editor.connection;

import app.editor.grid.ZoomableViewer;
import app.chart.label.FretboardFigure;
import app.editor.parts.TreeDragTracker;
import app.editor.policy.ContainerLayoutPolicy;
import app.editor.policy.RotatingResizePolicy;
import app.core.editor.selection.caret.CaretRequest;
import app.core.editor.selection.caret.CaretResult;
import app.model.ElementBuilder;

import java.beans.PropertyChangeEvent;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.eclipse.draw2d.Figure;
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
import org.eclipse.gef.editparts.ZoomListener;
import org.eclipse.gef.editparts.ZoomManager;
import org.eclipse.gef.editpolicies.NonResizableEditPolicy;
import org.eclipse.gef.requests.ChangeBoundsRequest;

/**
 * Abstract base for flow containers; every model access casts to ElementBuilder, so the model
 * given to the constructor must be one. It implements ZoomListener so zoomChanged can redo the
 * figure's layout.
 */
public abstract class FlowEditPart extends BaseEditPart implements Activatable, FlowContainerPart, ZoomListener {
    
    /**
     * Built once in the static initializer after the string tables, and shared by every instance.
     */
    private static final IClippingStrategy clippingStrategy;
    
    /**
     * Assigned in activate and cleared in deactivate; it stays null while the part is inactive or
     * when the viewer has no zoom support, and every use checks for null.
     */
    private ZoomManager zoomManager;

    /**
     * Holds the nine table entries that the static block fills; decryptString reads one entry per
     * index.
     */
    private static final String[] encryptedStrings;
    /**
     * Same length as encryptedStrings; each slot stays null until decryptString first resolves
     * that index, and afterwards holds the interned result.
     */
    private static final String[] decryptedStrings;

    // Unpacks the encoded string table used by decryptString.
    static {
        // Nine slots, one for each index that decryptString can compute from the ids used in this
        // class, which map to indices 0 through 8.
        String[] strings = {"", "", "", "", "", "", "", "", ""};
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        int segmentLength = 20;
        // Starts at -1 because each pass pre-increments it; the first segment therefore begins at
        // 0, and later increments step past the length character that comes before each segment.
        int position = -1;
        // Each character is XORed with key ^ mask; for example, on the first pass with mask 101
        // that is 94 ^ 101 = 59.
        int key = 94;
        boolean secondPart = false;
        while (packedLength > 0) {
            position++;
            // Takes segmentLength characters at position; a length character that points beyond
            // the end would make substring throw.
            char[] chars = packed.substring(position, position + segmentLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles through seven values by the character's index within the
                // segment, so index 7 uses the same mask as index 0.
                switch (index % 7) {
                    case 0: mask = 101; break;
                    case 1: mask = 120; break;
                    case 2: mask = 60; break;
                    case 3: mask = 111; break;
                    case 4: mask = 112; break;
                    case 5: mask = 8; break;
                    default: mask = 55; break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
            } while (++index < chars.length);
            // count advances once per segment, so more than nine segments in total would overrun
            // the nine-slot array.
            strings[count++] = new String(chars).intern();
            position += segmentLength;
            // When more packed data remains, the character right after the segment gives the next
            // segment's length, and the loop continues.
            if (position < packedLength) {
                segmentLength = packed.charAt(position);
                continue;
            }
            // After the second packed source is used up, the table is complete and the loop stops.
            if (secondPart) {
                break;
            }
            // Switches to the second packed source, which starts with its own segment length of 18
            // and key 13.
            packed = "";
            packedLength = packed.length();
            segmentLength = 18;
            position = -1;
            key = 13;
            secondPart = true;
        }
        encryptedStrings = strings;
        decryptedStrings = new String[9];
        clippingStrategy = new ConnectionClipStrategy();
    }

    /**
     * Stores the model at once, so getFlowModel and createFigure work before the part is
     * activated.
     */
    public FlowEditPart(Object model) {
        setModel(model);
    }

    /**
     * Public view of the same cast that getFlowModelCast does.
     */
    public ElementBuilder getFlowModel() {
        return (ElementBuilder) getModel();
    }

    /**
     * Returns true as soon as one child reports valid children, and false when there are no
     * children. Every child is cast to TextEditPart, so any other child type throws
     * ClassCastException.
     */
    @Override
    public boolean isChildrenValid() {
        var selectDepth = EditPartConfig.getMode();
        for (Iterator i = getChildren().iterator(); i.hasNext();) {
            var child = (TextEditPart) i.next();
            if (child.isChildrenValid()) {
                return true;
            }
        }
        return false;
    }

    /**
     * super.activate runs first, so the part is already active when the document starts sending
     * property changes to propertyChange.
     */
    @Override
    public void activate() {
        try {
            super.activate();
            getFlowModelCast().getDocument().addListener(this);
            // May be null when the viewer is not a ZoomableViewer or has no manager; in that case
            // no zoom listener is added.
            zoomManager = findZoomManager();
            if (zoomManager != null) {
                zoomManager.addZoomListener(this);
            }
        } catch (IllegalStateException ex) {
            // wrapException returns the same instance, so the original exception is rethrown
            // unchanged.
            throw wrapException(ex);
        }
    }
    
    /**
     * Unregisters from the document and zoom manager before super.deactivate, so no callback
     * arrives after the part becomes inactive.
     */
    @Override
    public void deactivate() {
        try {
            getFlowModelCast().getDocument().removeListener(this);
            if (zoomManager != null) {
                zoomManager.removeZoomListener(this);
                // Clearing the field makes a second deactivate skip the zoom removal.
                zoomManager = null;
            }
        } catch (IllegalStateException ex) {
            throw wrapException(ex);
        }
        super.deactivate();
    }

    /**
     * Uses a tree drag tracker when the editor root enables tree dragging; otherwise it uses a
     * NodeSelectionTracker that receives the root in both of its trailing arguments.
     */
    @Override
    public DragTracker getDragTracker(Request req) {
        EditorRoot root = getEditorRoot();
        try {
            if (root.isTreeDragEnabled()) {
                return new TreeDragTracker(this);
            }
        } catch (IllegalStateException ex) {
            throw wrapException(ex);
        }
        return new NodeSelectionTracker(this, root, root);
    }

    @Override
    protected void createEditPolicies() {
        // installEditPolicy takes a role key and a policy; the two roles come from table indices 7
        // and 8 (for example, 21065 ^ 0x524E = 7).
        installEditPolicy(decryptString(21065, -25444), new RotatingResizePolicy());
        installEditPolicy(decryptString(21062, 10338), new FlowLayoutPolicy(this));
    }

    @Override
    public Command getCommand(Request request) {
        // Only this request type is handled here. It is treated as a ChangeBoundsRequest, and only
        // the first edit part in it is reparented, so an empty edit-part list would throw
        // IndexOutOfBoundsException.
        if (decryptString(21067, 23196).equals(request.getType())) {
            return ContainerLayoutPolicy.getReparentCommand(request,
                    (EditPart)((ChangeBoundsRequest)request).getEditParts().get(0), getEditorRoot());
        }
        // Every other request type goes to the standard edit-policy lookup.
        return super.getCommand(request);
    }

    /**
     * Picks the figure by the model's kind; only kinds 4, 5, 6 and 8 are accepted, and any other
     * value throws.
     */
    @Override
    protected IFigure createFigure() {
        Figure figure;
        switch (getFlowModelCast().getKind()) {
            case 4:
                BlockFlow blockFlow = new BlockFlow();
                // MarginBorder takes top, left, bottom and right, so a block gets 1 pixel above
                // and below, 2 pixels on the left and none on the right.
                blockFlow.setBorder(new MarginBorder(1, 2, 1, 0));
                figure = blockFlow;
                break;
            case 5:
                FlowPage flowPage = new FlowPage();
                // A flow page gets an even 4-pixel margin on all sides.
                flowPage.setBorder(new MarginBorder(4));
                figure = flowPage;
                break;
            case 6:
                figure = new InlineFlowEx();
                break;
            case 8:
                figure = new FretboardFigure(0);
                break;
            default:
                // The message text comes from table index 0, since 21070 ^ 0x524E = 0.
                throw new IllegalStateException(decryptString(21070, 19097));
        }
        return figure;
    }

    /**
     * The zoom value is not used; invalidateTree drops the cached layout of the whole figure
     * subtree, and revalidate then queues a fresh layout at the new scale.
     */
    @Override
    public void zoomChanged(double zoom) {
        getFigure().invalidateTree();
        getFigure().revalidate();
    }

    /**
     * Always throws; this part supplies no caret geometry for any offset.
     */
    @Override
    public CaretInfo getCaretInfo(int globalOffset, boolean preceding) {
        throw new IllegalStateException(decryptString(21066, -227));
    }

    /**
     * Shared by the overrides below; a model that is not an ElementBuilder fails here with
     * ClassCastException.
     */
    protected ElementBuilder getFlowModelCast() {
        return (ElementBuilder) getModel();
    }

    /**
     * Counts child parts, not characters.
     */
    @Override
    public int getChildCount() {
        return getChildren().size();
    }

    /** A flow shows no selection of its own: its text parts do. */
    @Override
    public void select(int start, int end) {
    }

    /**
     * A flow's length is its number of children, so offsets into this part count children. The
     * caret handlers rely on this when they set location offset 0 for the start and
     * getChildCount() for the end.
     */
    @Override
    public int textLength() {
        return getChildCount();
    }

    /**
     * GEF builds one child part per element in this list, in the same order. The caret handlers
     * index getChildren() on the assumption that this order matches the model.
     */
    @Override
    protected List getModelChildren() {
        return getFlowModelCast().getChildElements();
    }

    /**
     * Chooses a search strategy by request type. When EditPartConfig.getMode() returns null, the
     * method returns after the first matching handler; otherwise later branches and the parent
     * forwarding below also run.
     */
    @Override
    public void handleRequest(CaretRequest req, CaretResult res) {
        var selectDepth = EditPartConfig.getMode();
        // BOUNDARY requests scan every child, in either order, until one yields a location.
        if (req.getType() == CaretRequest.BOUNDARY) {
            if (req.forward) {
                handleBackwardAllChildren(req, res);
                if (selectDepth == null) {
                    return;
                }
            }
            handleForAllChildren(req, res);
            if (selectDepth == null) {
                return;
            }
        }
        // ROW and POINT requests search outward from the current location and stop on
        // res.bestMatchFound.
        if (req.getType() == CaretRequest.ROW || req.getType() == CaretRequest.POINT) {
            if (req.forward) {
                handleForwardFromTarget(req, res);
                if (selectDepth == null) {
                    return;
                }
            }
            handleBackwardFromTarget(req, res);
            if (selectDepth == null) {
                return;
            }
        }
        // COLUMN and WORD requests search neighbouring children and stop as soon as any location
        // is found.
        if (req.getType() == CaretRequest.COLUMN || req.getType() == CaretRequest.WORD) {
            if (req.forward) {
                handleNextChildren(req, res);
                if (selectDepth == null) {
                    return;
                }
            }
            handlePreviousChildren(req, res);
            if (selectDepth == null) {
                return;
            }
        }
        
        // The request moves up only when this flow sits inside another text part; a top-level flow
        // stops here.
        if (getParent() instanceof TextEditPart) {
            getParentTextPart().handleRequest(req, res);
        }
    }

    /**
     * Reacts to document property events that arrive through the listener added in activate.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        var selectDepth = EditPartConfig.getMode();
        try {
            // This property name (table index 6) rebuilds the child parts from getModelChildren,
            // adding and removing parts to match the model.
            if (evt.getPropertyName().equals(decryptString(21064, -8477))) {
                refreshChildren();
            }
        } catch (IllegalStateException ex) {
            throw wrapException(ex);
        }
        // This property (table index 1) refreshes visuals of direct TextEditPart2 children and
        // sends the same event on to nested FlowEditPart children, so the refresh reaches the
        // whole subtree.
        if (decryptString(21071, 22838).equals(evt.getPropertyName())) {
            for (Iterator i = getChildren().iterator(); i.hasNext();) {
                Object child = i.next();
                if (child instanceof TextEditPart2) {
                    ((TextEditPart2) child).refreshVisuals();
                    // With a null mode, a TextEditPart2 child is not also checked as a
                    // FlowEditPart.
                    if (selectDepth == null) {
                        continue;
                    }
                }
                if (child instanceof FlowEditPart) {
                    ((FlowEditPart) child).propertyChange(evt);
                }
            }
        }
    }

    /**
     * Finds position.
     * 
     * @param req request
     * @param res result
     */
    protected void handlePreviousChildren(CaretRequest req, CaretResult res) {
        // Looks for a position in the children before the caret, and otherwise hands the search to
        // the parent with the caret set at this part's start.
        var selectDepth = EditPartConfig.getMode();
        int pos;
        try {
            // A recursive request starts at the last child, a request without a location starts at
            // child 0, and otherwise the search starts one child before the location's part. For
            // example, with children [A, B, C] and the location in C, it starts at 1 and asks B
            // and then A. If the location's part is not a child, indexOf gives -1, pos becomes -2,
            // and no child is asked.
            pos = req.recursive ? getChildren().size() - 1
                    : req.location == null ? 0 : (getChildren().indexOf(req.location.part) - 1);
        } catch (IllegalStateException ex) {
            throw wrapException(ex);
        }
        
        // The caller's recursive flag is saved because children must see true, which tells them to
        // search their whole content. It is restored only when the loop runs out without a hit.
        boolean includeWrap = req.recursive;
        req.setRecursive(true);
        for (; true; pos--) {
            if (pos < 0) {
                req.setRecursive(includeWrap);
                break;
            }
            var part = (TextEditPart) getChildren().get(pos);
            part.handleRequest(req, res);
            // After a hit the flag is still true, so the block below returns without involving the
            // parent.
            if (res.location != null) {
                try {
                    if (selectDepth == null) {
                        return;
                    }
                } catch (IllegalStateException ex) {
                    throw wrapException(ex);
                }
                break;
            }
        }
        
        try {
            do {
                if (req.recursive) {
                    return;
                }
                // Only a text-part parent can continue the search outward.
                if (!(getParent() instanceof TextEditPart)) {
                    return;
                }
                
                // Marks that the caret is leaving a block, so the parent can tell this from a move
                // inside inline content.
                if (this instanceof BlockFlowEditPart) {
                    req.leftBlock = true;
                }
                
                // Offset 0 places the caret before this part's first child, so the parent
                // continues with whatever comes before this part.
                req.setLocation(this, 0);
            } while (false);
        } catch (IllegalStateException ex) {
            throw wrapException(ex);
        }
        getParentTextPart().handleRequest(req, res);
    }
    
    /**
     * Finds position.
     * 
     * @param req request
     * @param res result
     */
    protected void handleNextChildren(CaretRequest req, CaretResult res) {
        // Mirror of handlePreviousChildren that searches the children after the caret and
        // re-anchors at this part's end when nothing is found.
        var selectDepth = EditPartConfig.getMode();
        int pos;
        try {
            // A non-recursive request must carry a location, because req.location.part is read
            // without a null check. With children [A, B, C] and the location in A, the search
            // starts at 1 and asks B and then C.
            pos = req.recursive ? 0 : (getChildren().indexOf(req.location.part) + 1);
        } catch (IllegalStateException ex) {
            throw wrapException(ex);
        }
        // The size is read once; children must not change while the loop runs.
        var size = getChildren().size();
        boolean includeWrap = req.recursive;
        req.setRecursive(true);
        for (; true; pos++) {
            if (pos >= size) {
                req.setRecursive(includeWrap);
                break;
            }
            var part = (TextEditPart) getChildren().get(pos);
            part.handleRequest(req, res);
            // Any location stops the search; the flag stays true, so the block below returns.
            if (res.location != null) {
                try {
                    if (selectDepth == null) {
                        return;
                    }
                } catch (IllegalStateException ex) {
                    throw wrapException(ex);
                }
                break;
            }
        }
        
        try {
            do {
                if (req.recursive) {
                    return;
                }
                if (!(getParent() instanceof TextEditPart)) {
                    return;
                }

                if (this instanceof BlockFlowEditPart) {
                    req.leftBlock = true;
                }
                
                // An offset equal to the child count places the caret after the last child, so the
                // parent continues past this part.
                req.setLocation(this, getChildCount());
            } while (false);
        } catch (IllegalStateException ex) {
            throw wrapException(ex);
        }
        getParentTextPart().handleRequest(req, res);
    }
    
    /**
     * Searches backward for a row or point target, beginning at the child that holds the caret
     * unless the caret sits at that child's start.
     */
    protected void handleBackwardFromTarget(CaretRequest req, CaretResult res) {
        var selectDepth = EditPartConfig.getMode();
        int pos;
        if (req.recursive) {
            pos = getChildren().size() - 1;
        } else {
            // The location's child is searched again unless the offset is 0. For example, with the
            // caret in B at offset 3 the search starts with B, and at offset 0 it starts with A.
            pos = (getChildren().indexOf(req.location.part) - (req.location.offset == 0 ? 1 : 0));
        }
        
        boolean includeWrap = req.recursive;
        req.setRecursive(true);
        for (; true; pos--) {
            if (pos < 0) {
                req.setRecursive(includeWrap);
                break;
            }

            var part = (TextEditPart) getChildren().get(pos);
            part.handleRequest(req, res);
            // Stops only on a best match; a weaker location from a child does not end the scan.
            if (res.bestMatchFound) {
                try {
                    if (selectDepth == null) {
                        return;
                    }
                } catch (IllegalStateException ex) {
                    throw wrapException(ex);
                }
                break;
            }
        }
        try {
            do {
                if (req.recursive) {
                    return;
                }
                if (!(getParent() instanceof TextEditPart)) {
                    return;
                }
                // Unlike the column and word handlers, this sets no leftBlock before moving to the
                // parent.
                req.setLocation(this, 0);
            } while (false);
        } catch (IllegalStateException ex) {
            throw wrapException(ex);
        }
        getParentTextPart().handleRequest(req, res);
    }
    
    /**
     * Finds position.
     * 
     * @param req request
     * @param res result
     */
    protected void handleForAllChildren(CaretRequest req, CaretResult res) {
        // Scans from the first child to the last and returns at the first child that yields a
        // location. req.recursive is forced on and is not restored afterward.
        var selectDepth = EditPartConfig.getMode();
        int pos = 0;
        req.setRecursive(true);
        var size = getChildren().size();
        for (; true; pos++) {
            if (pos >= size) {
                break;
            }
            var part = (TextEditPart) getChildren().get(pos);
            part.handleRequest(req, res);
            if (res.location != null) {
                return;
            }
        }
    }
    
    /**
     * Searches forward for a row or point target from the caret's child, or from child 0 when the
     * request is recursive or has no location.
     */
    protected void handleForwardFromTarget(CaretRequest req, CaretResult res) {
        var selectDepth = EditPartConfig.getMode();
        int pos;
        var size = getChildren().size();
        do {
            pos = 0;
            if (!req.recursive && !req.recursive) {
                if (req.location == null) {
                    break;
                }
            } else {
                break;
            }
            
            pos = getChildren().indexOf(req.location.part);
            // When the caret sits at the end of its child (offset equals that child's child
            // count), the search moves on to the next child. For example, if B has 5 children,
            // offset 5 starts at C and offset 2 starts at B.
            pos += req.location.offset == req.location.part.getChildCount() ? 1 : 0;
        } while (false);
        
        // Saved after pos is computed, since the code above reads the caller's original flag.
        boolean includeWrap = req.recursive;
        req.setRecursive(true);
        for (; true; pos++) {
            if (pos >= size) {
                req.setRecursive(includeWrap);
                break;
            }

            var part = (TextEditPart) getChildren().get(pos);
            part.handleRequest(req, res);
            // As in the backward case, only a best match ends the scan.
            if (res.bestMatchFound) {
                if (selectDepth == null) {
                    return;
                }
                break;
            }
        }
        
        do {
            if (req.recursive) {
                return;
            }
            if (!(getParent() instanceof TextEditPart)) {
                return;
            }

            // Re-anchors at this part's end so the parent keeps moving forward past it.
            req.setLocation(this, getChildCount());
        } while (false);
        
        getParentTextPart().handleRequest(req, res);
    }
    
    /**
     * Finds position.
     * 
     * @param req request
     * @param res result
     */
    protected void handleBackwardAllChildren(CaretRequest req, CaretResult res) {
        // Scans from the last child to the first and returns at the first location found;
        // req.recursive is left true.
        var selectDepth = EditPartConfig.getMode();
        int pos = getChildren().size() - 1;
        req.setRecursive(true);
        for (; true; pos--) {
            if (pos < 0) {
                break;
            }
            var part = (TextEditPart) getChildren().get(pos);
            part.handleRequest(req, res);
            if (res.location != null) {
                return;
            }
        }
    }

    @Override
    public void eraseSourceFeedback(Request request) {
        var selectDepth = EditPartConfig.getMode();
        // An inactive part has no feedback to erase, so nothing happens.
        if (!isActive()) {
            return;
        }
        for (var e = getEditPolicyIterator(); e.hasNext();) {
            EditPolicy policy = e.next();
            policy.eraseSourceFeedback(request);
            // Only drag-capable non-resizable policies also affect the parent.
            if (policy instanceof NonResizableEditPolicy) {
                try {
                    // For this request type (table index 2) with dragging allowed, the request's
                    // type is changed to table index 3 and the parent erases its feedback too. The
                    // request object itself is changed, so the remaining policies and the caller
                    // see the new type.
                    if ((decryptString(21068, 21719).equals(request.getType()))
                            && ((NonResizableEditPolicy) policy).isDragAllowed()) {
                        request.setType(decryptString(21069, 16619));
                        getParent().eraseSourceFeedback(request);
                    }
                } catch (IllegalStateException ex) {
                    throw wrapException(ex);
                }
            }
        }
    }

    /**
     * Returns null when getZoomableViewer gives null or the viewer has no zoom manager, because
     * Optional.map treats a null result as empty.
     */
    private ZoomManager findZoomManager() {
        return Optional.ofNullable(getZoomableViewer())
                .map(ZoomableViewer::getZoomManager).orElse(null);
    }

    /**
     * Returns its argument unchanged, so each catch that uses it rethrows the original exception.
     */
    private static IllegalStateException wrapException(IllegalStateException ex) {
        return ex;
    }

    // Decodes an entry of the string table on first use and caches it.
    private static String decryptString(int id, int seed) {
        // Maps the id to a table slot by XOR with 0x524E; for example, 21065 is 0x5249, which
        // gives 0x0007, so slot 7.
        int index = (id ^ 0x524e) & 0xffff;
        // Each slot is resolved only once; later calls return the cached interned string.
        if (decryptedStrings[index] == null) {
            char[] chars = encryptedStrings[index].toCharArray();
            int offset;
            // The low byte of the entry's first character chooses a starting offset from a
            // 256-case table; both key bytes are derived from that offset.
            switch ((chars.length == 0 ? 0 : chars[0]) & 0xff) {
                case 0: offset = 148; break;
                case 1: offset = 138; break;
                case 2: offset = 132; break;
                case 3: offset = 234; break;
                case 4: offset = 253; break;
                case 5: offset = 246; break;
                case 6: offset = 122; break;
                case 7: offset = 56; break;
                case 8: offset = 46; break;
                case 9: offset = 30; break;
                case 10: offset = 67; break;
                case 11: offset = 28; break;
                case 12: offset = 116; break;
                case 13: offset = 176; break;
                case 14: offset = 8; break;
                case 15: offset = 78; break;
                case 16: offset = 224; break;
                case 17: offset = 22; break;
                case 18: offset = 69; break;
                case 19: offset = 15; break;
                case 20: offset = 165; break;
                case 21: offset = 91; break;
                case 22: offset = 55; break;
                case 23: offset = 141; break;
                case 24: offset = 114; break;
                case 25: offset = 150; break;
                case 26: offset = 130; break;
                case 27: offset = 97; break;
                case 28: offset = 248; break;
                case 29: offset = 135; break;
                case 30: offset = 250; break;
                case 31: offset = 1; break;
                case 32: offset = 70; break;
                case 33: offset = 178; break;
                case 34: offset = 53; break;
                case 35: offset = 4; break;
                case 36: offset = 26; break;
                case 37: offset = 193; break;
                case 38: offset = 231; break;
                case 39: offset = 169; break;
                case 40: offset = 161; break;
                case 41: offset = 220; break;
                case 42: offset = 187; break;
                case 43: offset = 241; break;
                case 44: offset = 25; break;
                case 45: offset = 57; break;
                case 46: offset = 239; break;
                case 47: offset = 136; break;
                case 48: offset = 59; break;
                case 49: offset = 160; break;
                case 50: offset = 50; break;
                case 51: offset = 145; break;
                case 52: offset = 105; break;
                case 53: offset = 32; break;
                case 54: offset = 228; break;
                case 55: offset = 168; break;
                case 56: offset = 219; break;
                case 57: offset = 45; break;
                case 58: offset = 65; break;
                case 59: offset = 126; break;
                case 60: offset = 83; break;
                case 61: offset = 159; break;
                case 62: offset = 79; break;
                case 63: offset = 213; break;
                case 64: offset = 119; break;
                case 65: offset = 113; break;
                case 66: offset = 11; break;
                case 67: offset = 84; break;
                case 68: offset = 17; break;
                case 69: offset = 184; break;
                case 70: offset = 242; break;
                case 71: offset = 171; break;
                case 72: offset = 36; break;
                case 73: offset = 54; break;
                case 74: offset = 27; break;
                case 75: offset = 233; break;
                case 76: offset = 131; break;
                case 77: offset = 3; break;
                case 78: offset = 107; break;
                case 79: offset = 142; break;
                case 80: offset = 146; break;
                case 81: offset = 173; break;
                case 82: offset = 38; break;
                case 83: offset = 39; break;
                case 84: offset = 41; break;
                case 85: offset = 99; break;
                case 86: offset = 236; break;
                case 87: offset = 144; break;
                case 88: offset = 24; break;
                case 89: offset = 21; break;
                case 90: offset = 196; break;
                case 91: offset = 232; break;
                case 92: offset = 235; break;
                case 93: offset = 237; break;
                case 94: offset = 152; break;
                case 95: offset = 203; break;
                case 96: offset = 229; break;
                case 97: offset = 109; break;
                case 98: offset = 47; break;
                case 99: offset = 35; break;
                case 100: offset = 254; break;
                case 101: offset = 147; break;
                case 102: offset = 128; break;
                case 103: offset = 192; break;
                case 104: offset = 210; break;
                case 105: offset = 182; break;
                case 106: offset = 58; break;
                case 107: offset = 117; break;
                case 108: offset = 42; break;
                case 109: offset = 208; break;
                case 110: offset = 185; break;
                case 111: offset = 66; break;
                case 112: offset = 174; break;
                case 113: offset = 201; break;
                case 114: offset = 73; break;
                case 115: offset = 110; break;
                case 116: offset = 31; break;
                case 117: offset = 251; break;
                case 118: offset = 0; break;
                case 119: offset = 104; break;
                case 120: offset = 63; break;
                case 121: offset = 151; break;
                case 122: offset = 76; break;
                case 123: offset = 245; break;
                case 124: offset = 93; break;
                case 125: offset = 62; break;
                case 126: offset = 218; break;
                case 127: offset = 20; break;
                case 128: offset = 163; break;
                case 129: offset = 177; break;
                case 130: offset = 153; break;
                case 131: offset = 127; break;
                case 132: offset = 170; break;
                case 133: offset = 51; break;
                case 134: offset = 102; break;
                case 135: offset = 164; break;
                case 136: offset = 172; break;
                case 137: offset = 90; break;
                case 138: offset = 129; break;
                case 139: offset = 43; break;
                case 140: offset = 52; break;
                case 141: offset = 111; break;
                case 142: offset = 112; break;
                case 143: offset = 68; break;
                case 144: offset = 183; break;
                case 145: offset = 215; break;
                case 146: offset = 123; break;
                case 147: offset = 40; break;
                case 148: offset = 120; break;
                case 149: offset = 223; break;
                case 150: offset = 94; break;
                case 151: offset = 202; break;
                case 152: offset = 5; break;
                case 153: offset = 166; break;
                case 154: offset = 103; break;
                case 155: offset = 18; break;
                case 156: offset = 12; break;
                case 157: offset = 124; break;
                case 158: offset = 7; break;
                case 159: offset = 244; break;
                case 160: offset = 118; break;
                case 161: offset = 189; break;
                case 162: offset = 140; break;
                case 163: offset = 197; break;
                case 164: offset = 199; break;
                case 165: offset = 222; break;
                case 166: offset = 96; break;
                case 167: offset = 154; break;
                case 168: offset = 81; break;
                case 169: offset = 179; break;
                case 170: offset = 9; break;
                case 171: offset = 115; break;
                case 172: offset = 100; break;
                case 173: offset = 19; break;
                case 174: offset = 216; break;
                case 175: offset = 180; break;
                case 176: offset = 134; break;
                case 177: offset = 33; break;
                case 178: offset = 186; break;
                case 179: offset = 88; break;
                case 180: offset = 205; break;
                case 181: offset = 252; break;
                case 182: offset = 77; break;
                case 183: offset = 23; break;
                case 184: offset = 82; break;
                case 185: offset = 75; break;
                case 186: offset = 226; break;
                case 187: offset = 155; break;
                case 188: offset = 175; break;
                case 189: offset = 61; break;
                case 190: offset = 206; break;
                case 191: offset = 13; break;
                case 192: offset = 98; break;
                case 193: offset = 71; break;
                case 194: offset = 227; break;
                case 195: offset = 49; break;
                case 196: offset = 225; break;
                case 197: offset = 249; break;
                case 198: offset = 16; break;
                case 199: offset = 37; break;
                case 200: offset = 125; break;
                case 201: offset = 87; break;
                case 202: offset = 133; break;
                case 203: offset = 106; break;
                case 204: offset = 48; break;
                case 205: offset = 95; break;
                case 206: offset = 64; break;
                case 207: offset = 238; break;
                case 208: offset = 139; break;
                case 209: offset = 6; break;
                case 210: offset = 108; break;
                case 211: offset = 195; break;
                case 212: offset = 211; break;
                case 213: offset = 60; break;
                case 214: offset = 143; break;
                case 215: offset = 157; break;
                case 216: offset = 2; break;
                case 217: offset = 204; break;
                case 218: offset = 72; break;
                case 219: offset = 221; break;
                case 220: offset = 230; break;
                case 221: offset = 191; break;
                case 222: offset = 80; break;
                case 223: offset = 181; break;
                case 224: offset = 255; break;
                case 225: offset = 198; break;
                case 226: offset = 247; break;
                case 227: offset = 156; break;
                case 228: offset = 44; break;
                case 229: offset = 167; break;
                case 230: offset = 162; break;
                case 231: offset = 217; break;
                case 232: offset = 121; break;
                case 233: offset = 137; break;
                case 234: offset = 86; break;
                case 235: offset = 243; break;
                case 236: offset = 29; break;
                case 237: offset = 207; break;
                case 238: offset = 149; break;
                case 239: offset = 212; break;
                case 240: offset = 209; break;
                case 241: offset = 92; break;
                case 242: offset = 14; break;
                case 243: offset = 34; break;
                case 244: offset = 74; break;
                case 245: offset = 101; break;
                case 246: offset = 158; break;
                case 247: offset = 194; break;
                case 248: offset = 85; break;
                case 249: offset = 200; break;
                case 250: offset = 10; break;
                case 251: offset = 89; break;
                case 252: offset = 214; break;
                case 253: offset = 240; break;
                case 254: offset = 190; break;
                default: offset = 188; break;
            }
            // The seed's low byte minus the offset, wrapped into 0 to 255. For example, seed
            // -25444 is 0x9C9C as 16 bits, so both bytes are 156, and with offset 148 both keys
            // start at 8.
            int low = (seed & 0xff) - offset;
            if (low < 0) {
                low += 256;
            }
            // The same derivation applied to the seed's second byte gives the key for odd
            // positions.
            int high = ((seed & 0xffff) >>> 8) - offset;
            if (high < 0) {
                high += 256;
            }
            // Even positions use low and odd positions use high. After each character, its key is
            // rotated right by 3 bits within a byte (8 becomes 1) and XORed with the produced
            // character, so each result depends on earlier characters of the same parity.
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ low);
                    low = ((low >>> 3 | low << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ high);
                    high = ((high >>> 3 | high << 5) ^ chars[i]) & 0xff;
                }
            }
            // Interning means every caller receives the same String instance for a given slot.
            decryptedStrings[index] = new String(chars).intern();
        }
        return decryptedStrings[index];
    }
}

/*
 * Drives mouse text selection in a zoomable viewer. A left press finds the caret position under
 * the pointer and sets it as the viewer's root model. A drag extends the selection from a stored
 * anchor, and a left double click selects the word under the pointer. The tracker moves from
 * initial to pressed on button down and from pressed to selecting when a drag starts, and only the
 * selecting state updates the selection during a drag. Caret lookups send a CaretRequest to a
 * part's locate method, which fills a CaretResult.
 */
package app.editor.parts;

import app.editor.connection.Activatable;
import app.editor.connection.FlowEditPart;
import app.editor.connection.TextEditPart;
import app.editor.connection.TextEditPart2;
import app.editor.grid.ZoomableViewer;
import app.editor.selection.EditContext;
import app.editor.selection.PositionRequest;
import app.core.editor.selection.caret.CaretRequest;
import app.core.editor.selection.caret.CaretResult;
import app.core.model.Branch;

import java.util.Optional;

import org.eclipse.draw2d.Cursors;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.tools.SimpleDragTracker;
import org.eclipse.swt.graphics.Cursor;

public class TreeDragTracker extends SimpleDragTracker {

    /**
     * These are distinct bit values, so isInState and stateTransition can test them like the
     * inherited states.
     */
    private static final int STATE_PRESSED = 64;
    private static final int STATE_SELECTING = 128;

    @Override
    public void activate() {
        super.activate();
    }

    @Override
    public void deactivate() {
        super.deactivate();
    }

    private final TextEditPart owner;

    /**
     * Holds the caret position where the selection began. A plain press always sets it, and a
     * shift press sets it only when it is still null.
     */
    private PositionRequest anchor;
    private PositionRequest target;

    /**
     * Only a double click sets this, and nothing here clears it. Once set, a selecting drag goes
     * through createAtLocation.
     */
    private boolean doubleClicked;

    /**
     * Construction deactivates the owner's block, and only a left double click activates it again.
     */
    public TreeDragTracker(final TextEditPart owner) {
        this.owner = owner;
        owner.getBlock().setActive(false);
    }

    @Override
    protected Cursor calculateCursor() {
        return Cursors.IBEAM;
    }

    /**
     * Finds the target under the pointer and, when there is one, replaces the root model with the
     * selection from anchor to target. It reads anchor.part without a null check, so a press must
     * have set the anchor first.
     */
    private void updateDragTarget() {
        int[] flags = ControlFlags.get();
        CaretResult result = this.findTargetAtLocation();
        this.target = result.location;
        if (this.target != null) {
            TextEditPart part = this.target.part;
            Activatable anchorBlock = this.anchor.part.getBlock();
            Activatable targetBlock = part.getBlock();
            if (anchorBlock != targetBlock) {
                Point anchorLocation = ((Branch) anchorBlock.getBranchModel()).getLocation();
                Point targetLocation = ((Branch) targetBlock.getBranchModel()).getLocation();

                boolean before;
                // Blocks on the same row are ordered by x, and other blocks by y. For example, an
                // anchor at (10, 40) and a target at (80, 20) give before = true, since 20 < 40.
                if (anchorLocation.y == targetLocation.y) {
                    before = targetLocation.x < anchorLocation.x;
                } else {
                    before = targetLocation.y < anchorLocation.y;
                }

                // the target is kept inside the anchor's block: its start when dragging before it, else its end
                if (before) {
                    TextEditPart2 first = findFirstLeaf(anchorBlock);
                    this.target = new PositionRequest(first, 0);
                }
                // When flags is null, this also runs after the before branch, so the block's end
                // replaces its start.
                if (!before || flags == null) {
                    TextEditPart2 last = findLastLeaf(anchorBlock);
                    this.target = new PositionRequest(last, last.getLength());
                }
            }

            // result.trailing comes from the pointer lookup and is passed on even when the target
            // was moved to a block edge.
            this.getViewer().setRootModel(EditContext.between(this.anchor, this.target, result.trailing));
        }
    }

    /**
     * Returns a new, empty CaretResult when there is no viewer or the object under the pointer is
     * not a TextEditPart.
     */
    private CaretResult findTargetAtLocation() {
        final var foundObject =
                Optional.ofNullable(getViewer())
                        .map(viewer -> viewer.findObjectAt(getLocation()));

        return foundObject
                .filter(o -> TextEditPart.class.isInstance(o))
                .map(o -> TextEditPart.class.cast(o))
                .map(part -> TreeDragTracker.findTargetAt(part, getLocation()))
                .orElse(new CaretResult());

    }

    /**
     * Descends from the block through the last child at each level until it reaches a child that
     * is not a FlowEditPart, and returns that child as the leaf. Every level it visits needs at
     * least one child, because an empty list makes get(-1) throw.
     */
    public static TextEditPart2 findLastLeaf(final Activatable block) {
        int[] flags = ControlFlags.get();
        FlowEditPart part = (FlowEditPart) block;
        int index = part.getChildren().size() - 1;
        boolean checkLeaf = flags != null;

        while (true) {
            Object child;
            if (checkLeaf) {
                // A FlowEditPart child means there is another level. The continue repeats the loop
                // with checkLeaf false, so the else branch takes that same child.
                if (part.getChildren().get(index) instanceof FlowEditPart) {
                    checkLeaf = false;
                    continue;
                }
                child = (TextEditPart2) part.getChildren().get(index);
                if (flags != null) {
                    return (TextEditPart2) child;
                }
            } else {
                child = part.getChildren().get(index);
            }

            part = (FlowEditPart) child;
            index = part.getChildren().size() - 1;
            checkLeaf = true;
        }
    }

    /**
     * Works like findLastLeaf but follows the first child at each level instead of the last.
     */
    private TextEditPart2 findFirstLeaf(final Activatable block) {
        int[] flags = ControlFlags.get();
        FlowEditPart part = (FlowEditPart) block;
        boolean checkLeaf = flags != null;

        while (true) {
            Object child;
            if (checkLeaf) {
                if (part.getChildren().get(0) instanceof FlowEditPart) {
                    checkLeaf = false;
                    continue;
                }
                child = (TextEditPart2) part.getChildren().get(0);
                if (flags != null) {
                    return (TextEditPart2) child;
                }
            } else {
                child = part.getChildren().get(0);
            }

            part = (FlowEditPart) child;
            checkLeaf = true;
        }
    }

    // selects the word under the pointer
    private void resetDragState() {
        var r = new CaretResult();
        var request = new CaretRequest();

        request.setType(CaretRequest.AT_LOCATION);
        request.setLocation(getLocation());
        request.forward = true;
        // The owner resolves the pointer to a caret position. If the location or its part is
        // missing, the method returns and the selection stays as it was.
        getOwner().locate(request, r);

        var pointer = r.location;
        if (pointer == null || pointer.part == null) {
            return;
        }

        var wordRequest = new CaretRequest();

        var wordEnd = new CaretResult();
        wordRequest.setType(CaretRequest.WORD_BOUNDARY);
        wordRequest.forward = true;
        wordRequest.location = pointer;

        // The forward word-boundary lookup gives the word's end. That end is then the starting
        // point of the backward lookup, so the start belongs to the same word.
        pointer.part.locate(wordRequest, wordEnd);

        var target = wordEnd.location;
        if (target == null) {
            return;
        }

        // trailing from the end lookup is used for the whole word selection.
        var trailing = wordEnd.trailing;

        var wordStart = new CaretResult();

        wordRequest.location = target;
        wordRequest.forward = false;
        pointer.part.locate(wordRequest, wordStart);

        if (wordStart.location != null) {
            getViewer().setRootModel(EditContext.between(wordStart.location,
                target, trailing));
        }
    }

    private void createAtLocation() {
    }

    private static final String COMMAND_NAME;
    static {
        // decodes the command name literal in place
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        // a literal of at most one character is decoded before the length check
        boolean decode = length <= 1;

        while (true) {
            if (decode) {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 111;
                        break;
                    case 1:
                        mask = 62;
                        break;
                    case 2:
                        mask = 36;
                        break;
                    case 3:
                        mask = 18;
                        break;
                    case 4:
                        mask = 77;
                        break;
                    case 5:
                        mask = 30;
                        break;
                    default:
                        mask = 42;
                        break;
                }
                // Uses the same position-modulo-7 key scheme as the request type, with its own
                // keys.
                chars[index] = (char) (chars[index] ^ (73 ^ mask));
                index++;
            }

            if (length <= index) {
                break;
            }
            decode = true;
        }

        COMMAND_NAME = new String(chars).intern();
    }
    /**
     * Buttons other than the left one go to the superclass. A press with no caret position under
     * the pointer puts the tracker in the invalid state. Shift with an existing selection extends
     * that selection to the pointer. Otherwise the pointer becomes both the anchor and the caret.
     */
    @Override
    protected boolean handleButtonDown(final int button) {
        int[] flags = ControlFlags.get();
        if (button != 1) {
            return super.handleButtonDown(button);
        }

        CaretResult result = this.findTargetAtLocation();
        if (result.location == null) {
            this.setState(STATE_INVALID);
            return this.handleInvalidInput();
        }

        EditContext current = this.getViewer().getEditModelRoot();
        EditContext selection;
        if (current != null && this.getCurrentInput().isShiftKeyDown()) {
            selection = current.extendTo(result);
            // On a shift press with no stored anchor, the pointer becomes the anchor. When flags
            // is null, the extended selection is then replaced by a caret at that point.
            if (this.anchor == null) {
                this.anchor = result.location;
                if (flags == null) {
                    selection = EditContext.at(this.anchor, result.trailing);
                }
            }
        } else {
            this.anchor = result.location;
            selection = EditContext.at(this.anchor, result.trailing);
        }

        this.getViewer().setRootModel(selection);
        // stateTransition only moves to pressed from the initial state, and its result is returned
        // as this handler's outcome.
        return stateTransition(STATE_INITIAL, STATE_PRESSED);
    }

    /**
     * A left double click selects the word under the pointer and activates the owner's block
     * again. Other buttons go to the superclass.
     */
    @Override
    protected boolean handleDoubleClick(final int button) {
        if (button == 1) {
            resetDragState();
            this.doubleClicked = true;

            owner.getBlock().setActive(true);
            return true;
        }

        return super.handleDoubleClick(button);
    }

    /**
     * Only the selecting state, which handleDragStarted enters, changes the selection. The
     * superclass handler runs every time.
     */
    @Override
    protected boolean handleDragInProgress() {
        int[] flags = ControlFlags.get();
        if (isInState(STATE_SELECTING)) {
            if (doubleClicked) {
                createAtLocation();
                if (flags == null) {
                    updateDragTarget();
                }
            } else {
                updateDragTarget();
            }
        }

        return super.handleDragInProgress();
    }

    /**
     * The tracker reaches selecting only from pressed, so a drag that started without a successful
     * left press never updates the selection.
     */
    protected boolean handleDragStarted() {
        return stateTransition(STATE_PRESSED, STATE_SELECTING);
    }

    private TextEditPart getOwner() {
        return owner;
    }

    protected String getCommandName() {
        return COMMAND_NAME;
    }

    /**
     * Returns an empty result when the part is null or does not accept a caret, so callers must
     * check location.
     */
    public static CaretResult findTargetAt(final TextEditPart u,
                                           final Point location) {
        var result = new CaretResult();

        if (u != null && u.acceptsCaret()) {
            var cr = new CaretRequest();

            cr.setType(CaretRequest.AT_LOCATION);
            cr.setLocation(location);
            u.locate(cr, result);
        }

        return result;
    }

    /**
     * Both viewer accessors cast the superclass's current viewer to ZoomableViewer. The override
     * of getCurrentViewer returns that same cast object, so a viewer of any other type throws
     * ClassCastException.
     */
    protected ZoomableViewer getViewer() {
        return (ZoomableViewer) super.getCurrentViewer();
    }

    @Override
    protected EditPartViewer getCurrentViewer() {
        return this.getViewer();
    }

}

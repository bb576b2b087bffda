/*
 * Wraps a GEF ResizableEditPolicy on behalf of a BoundsHandlesPolicy owner. Requests are
 * recognized as resizes by their type, turned into commands by the wrapped policy, and shown as
 * feedback sized from a capo constraint. setPolicyHost must run before getResizeCommand, because
 * the wrapped policy builds commands from its host. Handles are added only for DiagramNodeEditPart
 * hosts, on two opposite sides chosen by the parent container's orientation.
 */
package app.editor.policy;

import app.editor.connection.BoundsCalculator;
import app.editor.connection.ContainerPart;
import app.editor.connection.DiagramNodeEditPart;
import app.core.model.CapoPropertySource;
import app.layout.Orientation;

import java.util.Optional;
import java.util.function.Consumer;

import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.RectangleFigure;
import org.eclipse.draw2d.geometry.PrecisionRectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.Handle;
import org.eclipse.gef.Request;
import org.eclipse.gef.SharedCursors;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ResizableEditPolicy;
import org.eclipse.gef.handles.ResizeHandle;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gef.tools.ResizeTracker;
import org.eclipse.swt.graphics.Cursor;

/**
 * Provides handling of resize requests for containers: resize handles, commands
 * and feedback.
 *
 */
class ResizeHandlesPolicy {
    /**
     * Created in the constructor and given its host later through setPolicyHost; here it is used
     * only to produce commands.
     */
    private final ResizableEditPolicy resizePolicy;
    final BoundsHandlesPolicy feedbackOwner;
    /**
     * Assigned once in the static initializer and compared with request types in isResizeRequest.
     */
    private static final String requestTypeName;

    static {
        // Builds requestTypeName in a two-state loop. State 1 checks whether index has reached
        // limit and, once it has, stores the interned buffer. State 0 rewrites the character at
        // index in place by XOR with seed and a mask chosen by index modulo 7, then advances
        // index.
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        int limit = length;
        char[] buffer = chars;
        int seed = 35;
        int state;
        // A one-character array starts in the rewrite state; any other length starts with the
        // bound check.
        if (length == 1) {
            state = 0;
        } else {
            state = 1;
        }
        while (true) {
            if (state == 0) {
                int key = seed;
                char[] source = buffer;
                int position = index;
                while (true) {
                    char[] target = source;
                    int targetPosition = position;
                    int targetKey = key;
                    char current = source[position];
                    int mask;
                    switch (index % 7) {
                        case 0:
                            mask = 15;
                            break;
                        case 1:
                            mask = 1;
                            break;
                        case 2:
                            mask = 11;
                            break;
                        case 3:
                            mask = 96;
                            break;
                        case 4:
                            mask = 124;
                            break;
                        case 5:
                            mask = 89;
                            break;
                        default:
                            mask = 46;
                            break;
                    }
                    target[targetPosition] = (char) (current ^ (targetKey ^ mask));
                    index++;
                    // seed is 35 and never changes, so the inner loop leaves after rewriting one
                    // character each pass.
                    if (seed != 0) {
                        break;
                    }
                    key = seed;
                    source = buffer;
                    position = seed;
                }
                state = 1;
                continue;
            }
            int bound = limit;
            char[] unusedBuffer = buffer;
            int unusedSeed = seed;
            limit = bound;
            // When index has passed the last character, the buffer becomes the interned constant
            // and the loop ends.
            if (bound <= index) {
                String decoded = new String(buffer).intern();
                int unusedLimit = limit;
                requestTypeName = decoded;
                break;
            }
            state = 0;
        }
    }

    /**
     * Private, so instances are created only through the two-argument package constructor.
     */
    private ResizeHandlesPolicy(BoundsHandlesPolicy feedbackOwner) {
        this.feedbackOwner = feedbackOwner;
        resizePolicy = new ResizableEditPolicy();
    }

    /**
     * Sets host of this policy.
     * @param host host part.
     */
    public void setPolicyHost(EditPart host) {
        resizePolicy.setHost(host);
    }

    /**
     *
     * @param req request to analyze.
     * @return true, if the request has the type handled by this policy
     */
    public boolean isResizeRequest(Request req) {
        // Calling equals on the constant means a null request type yields false instead of
        // throwing.
        return requestTypeName.equals(req.getType());
    }

    /**
     * Adds resize handles depending on the container orientation.
     * @param decoratorTarget callback to add handles to containing figure.
     */
    public void addResizeHandles(Consumer decoratorTarget) {
        // Hosts that are not DiagramNodeEditPart get no resize handles at all.
        if (feedbackOwner.getHost() instanceof DiagramNodeEditPart) {
            ContainerPart parent = (ContainerPart)feedbackOwner.getHost().getParent();
            Orientation orientation = parent.getContainerModel().getOrientation();
            Cursor c;
            // A horizontal container allows resizing only vertically, with north and south handles
            // and a north-south cursor; any other orientation gets west and east handles.
            if (orientation == Orientation.HORIZONTAL) {
                c = SharedCursors.SIZENS;
                decoratorTarget.accept(createResizeHandle(PositionConstants.NORTH, c));
                decoratorTarget.accept(createResizeHandle(PositionConstants.SOUTH, c));
                return;
            }
            c = SharedCursors.SIZEWE;
            decoratorTarget.accept(createResizeHandle(PositionConstants.WEST, c));
            decoratorTarget.accept(createResizeHandle(PositionConstants.EAST, c));
        }
    }

    private Handle createResizeHandle(int direction, Cursor c) {
        ResizeHandle handle = new OwnedResizeHandle(
                feedbackOwner,
                BoundsHandlesPolicy.partOf(feedbackOwner), direction, null);
        handle.setCursor(c);
        // The tracker gets the same part and direction as its handle, so dragging a handle resizes
        // from the side that was grabbed.
        handle.setDragTracker(new ResizeTracker(BoundsHandlesPolicy.partOf(feedbackOwner), direction));
        return handle;
    }

    /**
     * Return the command contribution for the given request. The command will be
     * <code>null</code> if not resizeable.
     *
     * @param request the Request to resize the child
     * @return the command contribution for the Request
     */
    public Command getResizeCommand(Request request) {
        // The wrapped policy builds the command from the host set by setPolicyHost; for request
        // types it does not handle, it returns null.
        return resizePolicy.getCommand(request);
    }

    /**
     * Shows target bounds for a capo.
     * @param request resize request
     */
    public void showFeedback(ChangeBoundsRequest request) {
        // Feedback is drawn only when the owner's constraint for the request is a
        // CapoPropertySource; a null or different constraint leaves the feedback figure untouched.
        Optional.ofNullable(feedbackOwner.getConstraint(request))
            .filter(capo -> CapoPropertySource.class.isInstance(capo))
            .map(capo -> CapoPropertySource.class.cast(capo))
            .ifPresent((capo) -> {
            // Bounds are computed for the capo within the host's parent container, then copied
            // into a PrecisionRectangle, so the translations below do not alter the calculator's
            // result.
            PrecisionRectangle rrect = new PrecisionRectangle(new BoundsCalculator((ContainerPart)feedbackOwner.getHost().getParent(), capo).computeBounds().getCopy());
            RectangleFigure fb = (RectangleFigure)feedbackOwner.getDragSourceFeedbackFigure();
            // Converted from the owner figure's coordinates to absolute, then into the feedback
            // figure's relative coordinates, before being set as its bounds.
            BoundsHandlesPolicy.figureOf(feedbackOwner).translateToAbsolute(rrect);
            fb.translateToRelative(rrect);
            fb.setBounds(rrect);
            fb.validate();
        });
    }

    /**
     * Erases the feedback for a request to change this container's constraints.
     * @param request resize request.
     */
    public void eraseFeedback(ChangeBoundsRequest request) {
        BoundsHandlesPolicy.eraseBoundsFeedback(feedbackOwner, request);
    }

    /**
     * Package-level entry point for the owning policy; the second argument is unused.
     */
    ResizeHandlesPolicy(BoundsHandlesPolicy feedbackOwner, ResizeHandlesPolicy ignored) {
        this(feedbackOwner);
    }
}

package app.connection.edit;

import app.figure.text.TextFigure;
import app.editor.layout.ComponentEditPolicy;
import app.editor.layout.TextSelectable;
import app.editor.directedit.CommandFlags;
import app.editor.directedit.MoveTracker;
import app.connection.editor.text.TextPosition;
import app.connection.editor.text.TextAdapter;
import app.connection.editor.text.request.ChildChangeRequest;
import app.connection.editor.text.request.ChangeContext;
import app.connection.model.Source;
import app.connection.model.GraphicState;
import app.connection.model.TextUtils;

import java.beans.PropertyChangeEvent;
import java.text.BreakIterator;

import org.eclipse.core.runtime.Assert;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PrecisionPoint;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.draw2d.text.CaretInfo;
import org.eclipse.draw2d.text.TextFlow;
import org.eclipse.gef.DragTracker;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Display;

/**
 * EditPart for a text model, shown in a {@link TextFigure}.
 */
public class TextEditPart extends BaseEditPart
        implements TextSelectable {
    private static BreakIterator wordBreaker = null;

    private Font font;
    private DragTracker dragTracker;
    private DragHelper dragHelper;
    private CaretProvider caretProvider;

    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    static {
        String[] strings = new String[4];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        char chunkLength = '\u0004';
        int position = -1;
        int key = 96;
        boolean lastBlock = false;
        while (true) {
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0: mask = 91; break;
                    case 1: mask = 38; break;
                    case 2: mask = 62; break;
                    case 3: mask = 99; break;
                    case 4: mask = 97; break;
                    case 5: mask = 14; break;
                    default: mask = 13; break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < dataLength) {
                chunkLength = data.charAt(position);
            } else if (lastBlock) {
                break;
            } else {
                // the remaining strings come from a second block with its own key
                data = "";
                dataLength = data.length();
                chunkLength = '\f';
                position = -1;
                key = 26;
                lastBlock = true;
            }
        }
        encodedStrings = strings;
        decodedStrings = new String[4];
    }

    public TextEditPart(Object model) {
        setModel(model);
    }

    /**
     * {@inheritDoc}
     * <p>
     * Clears the command flags of the text figure.
     */
    @Override
    public void deactivate() {
        TextFigure figure = getTextFlow();
        if (figure != null) {
            figure.setFlags((CommandFlags) null);
        }
        super.deactivate();
    }

    public FlowContext getFontManager() {
        return getServices().getFlowContext();
    }

    /**
     * Sets the provider that answers caret queries in place of this part's figure.
     *
     * @param provider a CaretProvider
     */
    public void setCaretProvider(CaretProvider provider) {
        caretProvider = provider;
    }

    /**
     * Passes a matching change-bounds request on a {@link ConnectionNodeRole} part to that part's
     * parent, with the request type changed.
     *
     * @param request the request
     * @return the command for the request
     */
    @Override
    public Command getCommand(Request request) {
        if (ChangeBoundsRequest.class.isInstance(request)
                && decode(-2008, 2004).equals(request.getType())) {
            ChangeBoundsRequest cbr = (ChangeBoundsRequest) request;
            EditPart part = (EditPart) cbr.getEditParts().get(0);
            if (ConnectionNodeRole.class.isInstance(part)) {
                request.setType(decode(-2007, 10072));
                return part.getParent().getCommand(request);
            }
        }
        return super.getCommand(request);
    }

    @Override
    protected void createEditPolicies() {
        installEditPolicy(decode(-2005, 15418), new ComponentEditPolicy());
    }

    @Override
    protected IFigure createFigure() {
        TextFigure figure = new TextFigure(getServices().getFlowContext());
        figure.setStyle(getTextStyle());
        return figure;
    }

    /**
     * Returns a CaretInfo object giving information about the bounds of the character described by
     * the given offset. The offset must not exceed the text length, otherwise an assertion will fail.
     *
     * @param offset  the offset of the character
     * @param leading <code>true</code> if the caret is on the leading edge of the character
     * @return the CaretInfo for this character
     */
    @Override
    public CaretInfo getCaretInfo(int offset, boolean leading) {
        if (caretProvider != null) {
            return caretProvider.getCaretInfo(offset, leading);
        }

        boolean validOffset = offset <= getTextLength();
        Assert.isTrue(validOffset);

        if (leading) {
            if (offset > 0) {
                offset--;
            } else {
                leading = false;
            }
        }
        return getFlow().getCaretPlacement(offset, leading);
    }

    @Override
    public int getTextLength() {
        return getFlow().getText().length();
    }

    private TextFigure getFlow() {
        return getTextFlow();
    }

    public TextFigure getTextFlow() {
        return (TextFigure) super.getFigure();
    }

    public Source getTextModel() {
        return (Source) super.getModel();
    }

    @Override
    public void performRequest(ChildChangeRequest request, ChangeContext context) {
        if (request.getType() == ChildChangeRequest.TYPE_LINE) {
            navigateToLine(request, context);
        } else
        if (request.getType() == ChildChangeRequest.TYPE_KEY) {
            navigateByKey(request, context);
        } else
        if (request.getType() == ChildChangeRequest.TYPE_NEXT_AT_POINT) {
            navigateNextAtPoint(request, context);
        } else
        if (request.getType() == ChildChangeRequest.TYPE_WORD) {
            navigateWord(request, context);
        } else
        if (request.getType() == ChildChangeRequest.TYPE_POINT) {
            navigateToPoint(request, context);
        } else
        if (getParent() instanceof FlowChildPart) {
            /*
             * Requests of other types are passed on when the parent is a flow child part.
             */
            getRequestHandler().performRequest(request, context);
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        if (event.getPropertyName().equals(decode(-2006, -22963))) {
            refreshVisuals();
        }
    }

    @Override
    protected void refreshVisuals() {
        Source model = getTextModel();
        GraphicState state = model.getStyleHolder().getState();

        if (!state.getFontName().isEmpty()) {
            FlowContext manager = getServices().getFlowContext();
            Font font = manager.loadFont(state.getFontName(), state.getFontSize(),
                    state.isBold(), state.isItalic());
            if (font != this.font) {
                if (this.font != null) {
                    manager.releaseFont(this.font);
                }
                this.font = font;
                getTextFlow().setFont(font);
            } else {
                manager.releaseFont(font);
            }
        }

        Display display = Display.getCurrent();
        if (state.getForeground() != null) {
            getFlow().setForegroundColor(new Color(display, state.getForeground()));
        } else {
            getFlow().setForegroundColor(null);
        }

        if (state.getBackground() != null) {
            getFlow().setTextBackground(new Color(display, state.getBackground()));
        } else {
            getFlow().setTextBackground(ColorConstants.white);
        }

        getFlow().setAlignment(state.getLayout().getAlignment());
        getFlow().setText(getDisplayText());
        getFlow().setWrapped(state.isWrapped());
        getFlow().setUnderlined(state.isUnderlined());
        getFlow().setMarginTop(state.getMarginTop());
        getFlow().setMarginLeft(state.getMarginLeft());
    }

    private String getDisplayText() {
        Source model = getTextModel();
        TextUtils utils = TextUtils.fromHolder(model.getStyleHolder());
        if (utils == null) {
            return model.getRawText();
        }
        return utils.render(TextUtils.fromSource(model));
    }

    public DragTracker getDragTracker(Request request) {
        if (dragTracker == null) {
            dragHelper = createDragHelper();
            dragTracker = new SelectionDragTracker(this, dragHelper);
        }
        if (!dragHelper.isMovable()) {
            return dragTracker;
        }
        return new MoveTracker(this);
    }

    /**
     * Moves the position by one visible offset, or to an end of the text when the request is at
     * the edge or the parent is not a flow child part.
     *
     * @param request the child change request
     * @param context the context
     */
    private void navigateByKey(ChildChangeRequest request, ChangeContext context) {
        TextFlow textFlow = getFlow();
        context.leading = request.reverse;
        if (request.atEdge || !(getParent() instanceof FlowChildPart)) {
            if (request.extendSelection) {
                context.leading = !request.reverse;
                if (request.reverse) {
                    context.position = new TextPosition(this, textFlow.getNextVisibleOffset(-1));
                } else {
                    context.position = new TextPosition(this, textFlow.getPreviousVisibleOffset(-1));
                }
            } else if (getTextLength() <= 0) {
                return;
            } else if (request.reverse) {
                context.position = new TextPosition(this, textFlow.getNextVisibleOffset(0));
            } else {
                context.position = new TextPosition(this, textFlow.getPreviousVisibleOffset(textFlow.getPreviousVisibleOffset(-1)));
            }
            return;
        }

        if (request.reverse) {
            if (request.anchor.offset < getTextLength()) {
                context.position = new TextPosition(this, textFlow.getNextVisibleOffset(request.anchor.offset));
                return;
            }
        }

        if (!request.reverse) {
            if (request.anchor.offset > 0) {
                context.position = new TextPosition(this, textFlow.getPreviousVisibleOffset(request.anchor.offset));
                return;
            }
        }

        getRequestHandler().performRequest(request, context);
    }

    // Moves the position to the end or start of the line at the request's location.
    private void navigateToLine(ChildChangeRequest request, ChangeContext context) {
        if (request.atEdge || !(getParent() instanceof FlowChildPart)) {
            PrecisionPoint pos = new PrecisionPoint(request.getLocation().getCopy());
            TextFlow textFlow = getFlow();
            textFlow.translateToRelative(pos);
            int lineY = (int) Math.round(pos.preciseY());
            context.leading = request.reverse;
            int newOffset;
            if (request.reverse) {
                newOffset = textFlow.getLastOffsetForLine(lineY);
                if (newOffset != -1) {
                    newOffset++;
                }
            } else {
                newOffset = textFlow.getFirstOffsetForLine(lineY);
            }
            if (newOffset == -1) {
                return;
            }
            context.position = new TextPosition(this, newOffset);
            return;
        }

        getRequestHandler().performRequest(request, context);
    }

    private void navigateToPoint(ChildChangeRequest request, ChangeContext context) {
        Point pos = request.getLocation().getCopy();
        getFlow().translateToRelative(pos);

        if (context.position != null) {
            /*
             * A position was already found: stop when the point is farther from our bounds than
             * the search height plus the height of the bounds.
             */
            Rectangle r = getFlow().getBounds();
            if (distanceToRectangle(r, pos.y) > r.height + context.size.height) {
                context.handled = true;
                return;
            }
        }

        int[] result = new int[1];
        int newOffset = getFlow().getOffset(pos, result, context.size) + result[0];

        if (newOffset != -1) {
            context.leading = result[0] == 1;
            context.position = new TextPosition(this, newOffset);
            context.handled = context.size.width == 0 && context.size.height == 0;
            if (context.handled) {
                return;
            }
        }

        /*
         * Not handled here: move the anchor to the end or start of this text and pass the request on.
         */
        if (request.atEdge) {
            return;
        }

        if (!(getParent() instanceof FlowChildPart)) {
            return;
        }

        request.setAnchorOffset(this, request.reverse ? getTextLength() : 0);
        getRequestHandler().performRequest(request, context);
    }

    private void navigateNextAtPoint(ChildChangeRequest request, ChangeContext context) {
        if (request.atEdge || !(getParent() instanceof FlowChildPart)) {
            Point pos = request.getLocation().getCopy();
            TextFlow textFlow = getFlow();
            textFlow.translateToRelative(pos);

            int[] result = new int[1];
            int newOffset = textFlow.getNextOffset(pos, request.reverse, result) + result[0];

            if (newOffset == -1) {
                return;
            }

            CaretInfo info = getCaretInfo(newOffset, result[0] == 1);
            /*
             * The baseline is too far from the point: stop searching.
             */
            int y = Math.abs(info.getBaseline() - request.getLocation().y);
            if (y > context.size.height) {
                context.handled = true;
                return;
            }

            /*
             * Keep this offset if it is closer than the best one found so far.
             */
            int x = Math.abs(info.getX() - request.getLocation().x);
            if ((y < context.size.height) || (y == context.size.height && x < context.size.width)) {
                context.leading = result[0] == 1;
                context.position = new TextPosition(this, newOffset);
                context.size.width = x;
                context.size.height = y;
                return;
            }
        } else {
            getRequestHandler().performRequest(request, context);
        }
    }

    private void navigateWord(ChildChangeRequest request, ChangeContext context) {
        String text = getFlow().getText();
        if (!text.trim().isEmpty()) {
            int textOffset = request.atEdge ? (request.reverse ? 0: text.length() - 1)
                    : request.anchor.offset;
            int startOffset = Math.min(text.length(), Math.max(0, textOffset));
            int offset = request.reverse ? findWordEnd(text, startOffset)
                    : findWordStart(text, startOffset);
            if (offset != -1) {
                context.position = new TextPosition(this, offset);
                context.leading = offset == text.length();
                context.handled = true;
            }
        }
        if (context.handled) {
            return;
        }

        if (request.atEdge) {
            return;
        }
        if (!(getParent() instanceof FlowChildPart)) {
            return;
        }

        getRequestHandler().performRequest(request, context);
    }

    private int findWordEnd(String text, int offset) {
        BreakIterator breaker = getWordBreaker(text);
        boolean searchNext = true;
        int result = breaker.following(offset);

        while (searchNext) {
            searchNext = false;

            if (result == BreakIterator.DONE) {
                break;
            }

            searchNext = !Character.isLetterOrDigit(text.charAt(result - 1));
            if (searchNext) {
                result = breaker.following(result);
            }
        }

        return result;
    }

    private int findWordStart(String text, int offset) {
        BreakIterator breaker = getWordBreaker(text);
        boolean searchNext = true;
        int result = breaker.preceding(offset);

        while (searchNext) {
            searchNext = false;

            if (result == BreakIterator.DONE) {
                break;
            }

            searchNext = !Character.isLetterOrDigit(text.charAt(result));
            if (searchNext) {
                result = breaker.preceding(result);
            }
        }

        return result;
    }

    private BreakIterator getWordBreaker(String text) {
        if (wordBreaker == null) {
            wordBreaker = BreakIterator.getWordInstance();
        }
        wordBreaker.setText(text);
        return wordBreaker;
    }

    @Override
    public void setTextSelection(int selectionStart, int selectionEnd) {
        if (selectionStart == selectionEnd) {
            getFlow().setSelection(-1, -1);
        } else {
            getFlow().setSelection(selectionStart, selectionEnd);
        }
    }

    private int distanceToRectangle(Rectangle rect, int location) {
        if (location < rect.y) {
            return rect.y - location;
        }
        return Math.max(0, location - rect.bottom());
    }

    @Override
    public Object getAdapter(Class key) {
        if (key == TextAdapter.class) {
            return getParent().getAdapter(TextAdapter.class);
        }

        return super.getAdapter(key);
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public IFigure getFigure() {
        return getTextFlow();
    }

    @Override
    public Object getModel() {
        return getTextModel();
    }

    /**
     * Returns the {@link DragHelper} used to decide whether a MoveTracker is used for the given
     * part
     *
     * @param part the part
     * @return the part's dragHelper
     */
    static DragHelper getDragHelper(TextEditPart part) {
        return part.dragHelper;
    }

    private static String decode(int id, int seed) {
        int index = (id ^ 0xfffff82a) & 0xffff;
        if (decodedStrings[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            int base;
            switch (chars[0] & 0xff) {
                case 0: base = 7; break;
                case 1: base = 63; break;
                case 2: base = 37; break;
                case 3: base = 117; break;
                case 4: base = 108; break;
                case 5: base = 177; break;
                case 6: base = 146; break;
                case 7: base = 107; break;
                case 8: base = 229; break;
                case 9: base = 143; break;
                case 10: base = 97; break;
                case 11: base = 142; break;
                case 12: base = 93; break;
                case 13: base = 36; break;
                case 14: base = 235; break;
                case 15: base = 35; break;
                case 16: base = 223; break;
                case 17: base = 147; break;
                case 18: base = 156; break;
                case 19: base = 86; break;
                case 20: base = 203; break;
                case 21: base = 22; break;
                case 22: base = 58; break;
                case 23: base = 28; break;
                case 24: base = 255; break;
                case 25: base = 241; break;
                case 26: base = 171; break;
                case 27: base = 132; break;
                case 28: base = 153; break;
                case 29: base = 165; break;
                case 30: base = 118; break;
                case 31: base = 238; break;
                case 32: base = 94; break;
                case 33: base = 15; break;
                case 34: base = 194; break;
                case 35: base = 207; break;
                case 36: base = 144; break;
                case 37: base = 100; break;
                case 38: base = 145; break;
                case 39: base = 98; break;
                case 40: base = 240; break;
                case 41: base = 60; break;
                case 42: base = 56; break;
                case 43: base = 62; break;
                case 44: base = 157; break;
                case 45: base = 173; break;
                case 46: base = 131; break;
                case 47: base = 38; break;
                case 48: base = 162; break;
                case 49: base = 195; break;
                case 50: base = 43; break;
                case 51: base = 155; break;
                case 52: base = 13; break;
                case 53: base = 249; break;
                case 54: base = 0; break;
                case 55: base = 200; break;
                case 56: base = 245; break;
                case 57: base = 221; break;
                case 58: base = 181; break;
                case 59: base = 10; break;
                case 60: base = 91; break;
                case 61: base = 8; break;
                case 62: base = 140; break;
                case 63: base = 99; break;
                case 64: base = 127; break;
                case 65: base = 121; break;
                case 66: base = 179; break;
                case 67: base = 187; break;
                case 68: base = 208; break;
                case 69: base = 115; break;
                case 70: base = 197; break;
                case 71: base = 135; break;
                case 72: base = 209; break;
                case 73: base = 254; break;
                case 74: base = 5; break;
                case 75: base = 81; break;
                case 76: base = 53; break;
                case 77: base = 87; break;
                case 78: base = 214; break;
                case 79: base = 44; break;
                case 80: base = 95; break;
                case 81: base = 2; break;
                case 82: base = 122; break;
                case 83: base = 201; break;
                case 84: base = 216; break;
                case 85: base = 198; break;
                case 86: base = 163; break;
                case 87: base = 125; break;
                case 88: base = 19; break;
                case 89: base = 211; break;
                case 90: base = 92; break;
                case 91: base = 25; break;
                case 92: base = 78; break;
                case 93: base = 27; break;
                case 94: base = 220; break;
                case 95: base = 150; break;
                case 96: base = 3; break;
                case 97: base = 170; break;
                case 98: base = 193; break;
                case 99: base = 83; break;
                case 100: base = 247; break;
                case 101: base = 41; break;
                case 102: base = 233; break;
                case 103: base = 77; break;
                case 104: base = 85; break;
                case 105: base = 199; break;
                case 106: base = 111; break;
                case 107: base = 34; break;
                case 108: base = 168; break;
                case 109: base = 243; break;
                case 110: base = 217; break;
                case 111: base = 152; break;
                case 112: base = 55; break;
                case 113: base = 50; break;
                case 114: base = 174; break;
                case 115: base = 48; break;
                case 116: base = 20; break;
                case 117: base = 225; break;
                case 118: base = 9; break;
                case 119: base = 141; break;
                case 120: base = 232; break;
                case 121: base = 40; break;
                case 122: base = 248; break;
                case 123: base = 154; break;
                case 124: base = 126; break;
                case 125: base = 205; break;
                case 126: base = 159; break;
                case 127: base = 239; break;
                case 128: base = 185; break;
                case 129: base = 190; break;
                case 130: base = 66; break;
                case 131: base = 186; break;
                case 132: base = 119; break;
                case 133: base = 215; break;
                case 134: base = 105; break;
                case 135: base = 76; break;
                case 136: base = 234; break;
                case 137: base = 26; break;
                case 138: base = 182; break;
                case 139: base = 45; break;
                case 140: base = 228; break;
                case 141: base = 75; break;
                case 142: base = 11; break;
                case 143: base = 80; break;
                case 144: base = 246; break;
                case 145: base = 251; break;
                case 146: base = 178; break;
                case 147: base = 180; break;
                case 148: base = 161; break;
                case 149: base = 213; break;
                case 150: base = 204; break;
                case 151: base = 222; break;
                case 152: base = 101; break;
                case 153: base = 42; break;
                case 154: base = 250; break;
                case 155: base = 158; break;
                case 156: base = 17; break;
                case 157: base = 230; break;
                case 158: base = 110; break;
                case 159: base = 244; break;
                case 160: base = 116; break;
                case 161: base = 120; break;
                case 162: base = 33; break;
                case 163: base = 109; break;
                case 164: base = 210; break;
                case 165: base = 102; break;
                case 166: base = 136; break;
                case 167: base = 129; break;
                case 168: base = 123; break;
                case 169: base = 112; break;
                case 170: base = 252; break;
                case 171: base = 227; break;
                case 172: base = 4; break;
                case 173: base = 148; break;
                case 174: base = 59; break;
                case 175: base = 82; break;
                case 176: base = 164; break;
                case 177: base = 183; break;
                case 178: base = 184; break;
                case 179: base = 104; break;
                case 180: base = 206; break;
                case 181: base = 188; break;
                case 182: base = 219; break;
                case 183: base = 70; break;
                case 184: base = 51; break;
                case 185: base = 30; break;
                case 186: base = 175; break;
                case 187: base = 69; break;
                case 188: base = 39; break;
                case 189: base = 133; break;
                case 190: base = 113; break;
                case 191: base = 84; break;
                case 192: base = 47; break;
                case 193: base = 72; break;
                case 194: base = 18; break;
                case 195: base = 65; break;
                case 196: base = 130; break;
                case 197: base = 71; break;
                case 198: base = 79; break;
                case 199: base = 167; break;
                case 200: base = 16; break;
                case 201: base = 46; break;
                case 202: base = 61; break;
                case 203: base = 128; break;
                case 204: base = 96; break;
                case 205: base = 23; break;
                case 206: base = 6; break;
                case 207: base = 224; break;
                case 208: base = 114; break;
                case 209: base = 24; break;
                case 210: base = 14; break;
                case 211: base = 242; break;
                case 212: base = 231; break;
                case 213: base = 90; break;
                case 214: base = 218; break;
                case 215: base = 103; break;
                case 216: base = 169; break;
                case 217: base = 134; break;
                case 218: base = 160; break;
                case 219: base = 67; break;
                case 220: base = 166; break;
                case 221: base = 176; break;
                case 222: base = 138; break;
                case 223: base = 149; break;
                case 224: base = 196; break;
                case 225: base = 88; break;
                case 226: base = 172; break;
                case 227: base = 202; break;
                case 228: base = 73; break;
                case 229: base = 236; break;
                case 230: base = 192; break;
                case 231: base = 12; break;
                case 232: base = 212; break;
                case 233: base = 137; break;
                case 234: base = 31; break;
                case 235: base = 68; break;
                case 236: base = 151; break;
                case 237: base = 253; break;
                case 238: base = 106; break;
                case 239: base = 139; break;
                case 240: base = 226; break;
                case 241: base = 191; break;
                case 242: base = 124; break;
                case 243: base = 52; break;
                case 244: base = 29; break;
                case 245: base = 1; break;
                case 246: base = 57; break;
                case 247: base = 64; break;
                case 248: base = 32; break;
                case 249: base = 189; break;
                case 250: base = 74; break;
                case 251: base = 237; break;
                case 252: base = 54; break;
                case 253: base = 49; break;
                case 254: base = 89; break;
                default: base = 21; break;
            }
            int evenKey = (seed & 0xff) - base;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((seed & 0xffff) >>> 8) - base;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }

}

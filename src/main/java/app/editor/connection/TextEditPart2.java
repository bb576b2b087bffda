/*
 * Shows a model's text in an editable text figure and answers caret movement requests for it.
 * refreshVisuals copies the element's style and text into the figure, getting fonts from the
 * shared flow root and handing back any font it no longer keeps. handleCaretRequest sends each
 * request to a line, column, row, word or point handler by type; these fill a CaretResult and,
 * when the request is not recursive and the parent is a FlowContainerPart, several pass it to the
 * context so neighbouring parts can continue. Request types, a policy role and a property name
 * come from decode, which deciphers entries of a static table on first use and caches them. One
 * static BreakIterator serves every instance and is given the current text before each word
 * search.
 */
package app.editor.connection;

import app.chart.label.TextFigure2;
import app.core.editor.parts.FigureOwner;
import app.editor.parts.TreeDragTracker;
import app.editor.policy.RotatingResizePolicy;
import app.core.editor.policy.TextEditing;
import app.editor.selection.ElementAdapter;
import app.editor.selection.PositionRequest;
import app.core.editor.selection.caret.CaretRequest;
import app.core.editor.selection.caret.CaretResult;
import app.editor.chart.connection.FigureStyle;
import app.model.Path2;
import app.core.model.TextAccessor;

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

public class TextEditPart2 extends AbstractTextPart implements TextEditing {

    /**
     * Font currently set on the figure, got from the flow root; refreshVisuals releases it back to
     * the root when a different font replaces it.
     */
    private Font font;
    /**
     * Created on the first getDragTracker call and then reused, but it is returned only while the
     * activatable is locked.
     */
    private DragTracker dragTracker;
    /**
     * Captured once, together with dragTracker; its locked state decides which drag tracker
     * getDragTracker returns.
     */
    private Activatable activatable;
    /**
     * When set, getCaretInfo answers entirely from this delegate and skips the text length check
     * and the figure.
     */
    private CaretDelegate caretDelegate;

    /**
     * Cached break iterator to determine word boundaries.
     */
    private static BreakIterator wordIterator;

    /**
     * Returns the string stored at a table slot, deciphering it only the first time that slot is
     * asked for. The low byte of the entry's first character picks a base from the switch. Each
     * byte of seed minus that base, taken modulo 256, starts a separate key for even and odd
     * positions. Each character is xored with its key, and the key is then rotated right three
     * bits within a byte and mixed with the decoded character, so each output depends on the
     * earlier ones at the same parity.
     */
    private static String decode(int id, int seed) {
        // The slot is the low 16 bits of id xored with a fixed mask; for example id -10995 gives
        // slot 1, and the ids used in this class give slots 0 to 3, matching the four entries of
        // strings and cache.
        int index = (id ^ 0xffffd50c) & 65535;
        String encoded = strings[index];
        if (cache[index] == null) {
            char[] chars = encoded.toCharArray();
            int base;
            // The character is masked to one byte, so the cases cover 0 to 254 and the default
            // covers 255.
            switch ((chars.length == 0 ? 0 : chars[0]) & 255) {
                case 0: base = 108; break;
                case 1: base = 165; break;
                case 2: base = 9; break;
                case 3: base = 63; break;
                case 4: base = 133; break;
                case 5: base = 242; break;
                case 6: base = 223; break;
                case 7: base = 136; break;
                case 8: base = 209; break;
                case 9: base = 60; break;
                case 10: base = 91; break;
                case 11: base = 205; break;
                case 12: base = 59; break;
                case 13: base = 235; break;
                case 14: base = 189; break;
                case 15: base = 167; break;
                case 16: base = 113; break;
                case 17: base = 29; break;
                case 18: base = 88; break;
                case 19: base = 105; break;
                case 20: base = 115; break;
                case 21: base = 216; break;
                case 22: base = 120; break;
                case 23: base = 6; break;
                case 24: base = 152; break;
                case 25: base = 58; break;
                case 26: base = 215; break;
                case 27: base = 104; break;
                case 28: base = 158; break;
                case 29: base = 103; break;
                case 30: base = 31; break;
                case 31: base = 35; break;
                case 32: base = 141; break;
                case 33: base = 180; break;
                case 34: base = 181; break;
                case 35: base = 106; break;
                case 36: base = 111; break;
                case 37: base = 51; break;
                case 38: base = 213; break;
                case 39: base = 49; break;
                case 40: base = 74; break;
                case 41: base = 196; break;
                case 42: base = 117; break;
                case 43: base = 172; break;
                case 44: base = 75; break;
                case 45: base = 102; break;
                case 46: base = 46; break;
                case 47: base = 225; break;
                case 48: base = 245; break;
                case 49: base = 143; break;
                case 50: base = 110; break;
                case 51: base = 247; break;
                case 52: base = 220; break;
                case 53: base = 211; break;
                case 54: base = 36; break;
                case 55: base = 185; break;
                case 56: base = 254; break;
                case 57: base = 179; break;
                case 58: base = 81; break;
                case 59: base = 3; break;
                case 60: base = 126; break;
                case 61: base = 170; break;
                case 62: base = 160; break;
                case 63: base = 182; break;
                case 64: base = 42; break;
                case 65: base = 57; break;
                case 66: base = 241; break;
                case 67: base = 114; break;
                case 68: base = 41; break;
                case 69: base = 208; break;
                case 70: base = 38; break;
                case 71: base = 210; break;
                case 72: base = 197; break;
                case 73: base = 155; break;
                case 74: base = 252; break;
                case 75: base = 232; break;
                case 76: base = 192; break;
                case 77: base = 233; break;
                case 78: base = 112; break;
                case 79: base = 96; break;
                case 80: base = 89; break;
                case 81: base = 45; break;
                case 82: base = 243; break;
                case 83: base = 193; break;
                case 84: base = 150; break;
                case 85: base = 199; break;
                case 86: base = 32; break;
                case 87: base = 224; break;
                case 88: base = 124; break;
                case 89: base = 43; break;
                case 90: base = 33; break;
                case 91: base = 239; break;
                case 92: base = 238; break;
                case 93: base = 19; break;
                case 94: base = 168; break;
                case 95: base = 101; break;
                case 96: base = 145; break;
                case 97: base = 130; break;
                case 98: base = 2; break;
                case 99: base = 138; break;
                case 100: base = 8; break;
                case 101: base = 142; break;
                case 102: base = 21; break;
                case 103: base = 151; break;
                case 104: base = 82; break;
                case 105: base = 85; break;
                case 106: base = 169; break;
                case 107: base = 11; break;
                case 108: base = 204; break;
                case 109: base = 134; break;
                case 110: base = 54; break;
                case 111: base = 190; break;
                case 112: base = 183; break;
                case 113: base = 80; break;
                case 114: base = 37; break;
                case 115: base = 24; break;
                case 116: base = 244; break;
                case 117: base = 162; break;
                case 118: base = 87; break;
                case 119: base = 226; break;
                case 120: base = 129; break;
                case 121: base = 250; break;
                case 122: base = 53; break;
                case 123: base = 176; break;
                case 124: base = 64; break;
                case 125: base = 23; break;
                case 126: base = 200; break;
                case 127: base = 94; break;
                case 128: base = 198; break;
                case 129: base = 221; break;
                case 130: base = 253; break;
                case 131: base = 122; break;
                case 132: base = 187; break;
                case 133: base = 78; break;
                case 134: base = 140; break;
                case 135: base = 159; break;
                case 136: base = 5; break;
                case 137: base = 66; break;
                case 138: base = 127; break;
                case 139: base = 10; break;
                case 140: base = 92; break;
                case 141: base = 84; break;
                case 142: base = 100; break;
                case 143: base = 61; break;
                case 144: base = 214; break;
                case 145: base = 20; break;
                case 146: base = 72; break;
                case 147: base = 13; break;
                case 148: base = 157; break;
                case 149: base = 118; break;
                case 150: base = 16; break;
                case 151: base = 68; break;
                case 152: base = 227; break;
                case 153: base = 178; break;
                case 154: base = 191; break;
                case 155: base = 40; break;
                case 156: base = 148; break;
                case 157: base = 25; break;
                case 158: base = 249; break;
                case 159: base = 12; break;
                case 160: base = 251; break;
                case 161: base = 228; break;
                case 162: base = 27; break;
                case 163: base = 52; break;
                case 164: base = 132; break;
                case 165: base = 39; break;
                case 166: base = 166; break;
                case 167: base = 222; break;
                case 168: base = 246; break;
                case 169: base = 47; break;
                case 170: base = 236; break;
                case 171: base = 219; break;
                case 172: base = 90; break;
                case 173: base = 93; break;
                case 174: base = 171; break;
                case 175: base = 177; break;
                case 176: base = 218; break;
                case 177: base = 83; break;
                case 178: base = 119; break;
                case 179: base = 234; break;
                case 180: base = 79; break;
                case 181: base = 98; break;
                case 182: base = 173; break;
                case 183: base = 73; break;
                case 184: base = 201; break;
                case 185: base = 154; break;
                case 186: base = 125; break;
                case 187: base = 137; break;
                case 188: base = 123; break;
                case 189: base = 48; break;
                case 190: base = 7; break;
                case 191: base = 30; break;
                case 192: base = 212; break;
                case 193: base = 65; break;
                case 194: base = 0; break;
                case 195: base = 121; break;
                case 196: base = 175; break;
                case 197: base = 174; break;
                case 198: base = 15; break;
                case 199: base = 203; break;
                case 200: base = 128; break;
                case 201: base = 231; break;
                case 202: base = 135; break;
                case 203: base = 76; break;
                case 204: base = 139; break;
                case 205: base = 44; break;
                case 206: base = 86; break;
                case 207: base = 69; break;
                case 208: base = 109; break;
                case 209: base = 56; break;
                case 210: base = 144; break;
                case 211: base = 77; break;
                case 212: base = 240; break;
                case 213: base = 131; break;
                case 214: base = 50; break;
                case 215: base = 188; break;
                case 216: base = 99; break;
                case 217: base = 230; break;
                case 218: base = 164; break;
                case 219: base = 26; break;
                case 220: base = 255; break;
                case 221: base = 146; break;
                case 222: base = 107; break;
                case 223: base = 248; break;
                case 224: base = 17; break;
                case 225: base = 116; break;
                case 226: base = 217; break;
                case 227: base = 70; break;
                case 228: base = 147; break;
                case 229: base = 202; break;
                case 230: base = 4; break;
                case 231: base = 206; break;
                case 232: base = 34; break;
                case 233: base = 97; break;
                case 234: base = 161; break;
                case 235: base = 163; break;
                case 236: base = 71; break;
                case 237: base = 229; break;
                case 238: base = 55; break;
                case 239: base = 186; break;
                case 240: base = 22; break;
                case 241: base = 237; break;
                case 242: base = 67; break;
                case 243: base = 156; break;
                case 244: base = 194; break;
                case 245: base = 1; break;
                case 246: base = 14; break;
                case 247: base = 184; break;
                case 248: base = 95; break;
                case 249: base = 207; break;
                case 250: base = 195; break;
                case 251: base = 28; break;
                case 252: base = 153; break;
                case 253: base = 149; break;
                case 254: base = 62; break;
                default: base = 18;
            }
            int key = base;
            // Worked number: a seed low byte of 72 against a base of 165 gives -93, which the next
            // line wraps to 163.
            int evenKey = (seed & 255) - key;
            evenKey = evenKey >= 0 ? evenKey : evenKey + 256;
            // The odd-position key starts from the second byte of seed, found by shifting its low
            // 16 bits right by eight.
            int oddKey = ((seed & 65535) >>> 8 & 255) - key;
            oddKey = oddKey >= 0 ? oddKey : oddKey + 256;
            for (int pos = 0; pos < chars.length; pos++) {
                if (pos % 2 == 0) {
                    chars[pos] = (char) (chars[pos] ^ evenKey);
                    // The rotation uses the key before masking; masking with 255 afterwards keeps
                    // only the rotated byte, so the key stays in 0 to 255.
                    evenKey = (evenKey >>> 3 | evenKey << 5) ^ chars[pos];
                    evenKey &= 255;
                }
                else {
                    chars[pos] = (char) (chars[pos] ^ oddKey);
                    oddKey = (oddKey >>> 3 | oddKey << 5) ^ chars[pos];
                    oddKey &= 255;
                }
            }
            // Interning lets each repeated lookup return one shared instance, and the cache makes
            // the deciphering run once for each slot.
            cache[index] = new String(chars).intern();
        }
        return cache[index];
    }
    /**
     * Filled by the static initializer and read only through decode.
     */
    private static final String[] strings;

    static {
        // Starts with four slots; the loop below overwrites them in order as it deciphers
        // segments.
        String[] table = {"", "", "", ""};
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char partLength = 4;
        int position = -1;
        int key = 34;
        boolean lastBlock = false;
        // Each pass takes partLength characters after the current position, deciphers them and
        // stores them in the next slot. The character just after a segment gives the next
        // segment's length. When the text runs out, a second packed text is loaded with its own
        // starting length and key, and lastBlock ends the loop after that text.
        while (packedLength > 0) {
            position++;
            char[] chars = packed.substring(position, position + partLength).toCharArray();
            int pos = 0;
            do {
                int mask;
                // The mask repeats every seven positions and is combined with the block key before
                // the xor.
                switch (pos % 7) {
                    case 0: mask = 49; break;
                    case 1: mask = 58; break;
                    case 2: mask = 21; break;
                    case 3: mask = 111; break;
                    case 4: mask = 74; break;
                    case 5: mask = 45; break;
                    default: mask = 95; break;
                }
                chars[pos] = (char) (chars[pos] ^ (key ^ mask));
                pos++;
            } while (pos < chars.length);
            table[count++] = new String(chars).intern();
            position += partLength;
            if (position < packedLength) {
                partLength = packed.charAt(position);
                continue;
            }
            if (lastBlock) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            partLength = 13;
            position = -1;
            key = 104;
            lastBlock = true;
        }
        strings = table;
        // Parallel to strings: a slot stays null until decode first deciphers the matching entry.
        cache = new String[4];
        // Left null here; getWordIterator creates the iterator on the first word search.
        wordIterator = null;
    }
    /**
     * Slot i holds the deciphered, interned form of strings[i] once decode has run for it.
     */
    private static final String[] cache;

    /**
     * Only the model is stored here; getTextModel casts it to Path2, so later calls fail if the
     * argument is of another type.
     */
    public TextEditPart2(Object model) {
        setModel(model);
    }

    @Override
    public void deactivate() {
        // The owner is cleared before the superclass deactivates, so the figure stops referring to
        // the owner that createFigure set; a part that never built its figure skips this step.
        TextFigure2 figure = getTextFigure();
        try {
            if (figure != null) figure.setOwner((FigureOwner) null);
        } catch (RuntimeException e) { throw wrap(e); }
        super.deactivate();
    }

    /**
     * createFigure and refreshVisuals take the figure's root and the fonts from this same context
     * root.
     */
    public FlowRoot getFlowRoot() {
        return getContext().getFlowRoot();
    }

    public void setCaretDelegate(CaretDelegate delegate) {
        this.caretDelegate = delegate;
    }

    /**
     * A ChangeBoundsRequest of one decoded type whose first edit part is a ConnectionPartMarker is
     * given a second decoded type and sent to that part's parent. Note that setType changes the
     * caller's request object itself. Other requests go to the superclass and so to the installed
     * policies. The request must list at least one edit part, since get(0) runs before the type
     * check on the part.
     */
    @Override
    public Command getCommand(Request req) {
        try {
            if (ChangeBoundsRequest.class.isInstance(req)
                    && decode(-10995, -8376).equals(req.getType())) {
                ChangeBoundsRequest boundsRequest = (ChangeBoundsRequest) req;
                EditPart part = (EditPart) boundsRequest.getEditParts().get(0);
                try {
                    if (ConnectionPartMarker.class.isInstance(part)) {
                        boundsRequest.setType(decode(-10994, 22210));
                        return part.getParent().getCommand(boundsRequest);
                    }
                } catch (RuntimeException e) { throw wrap(e); }
            }
        } catch (RuntimeException e) { throw wrap(e); }
        return super.getCommand(req);
    }

    protected void createEditPolicies() {
        // The role name comes from decode; requests that fall through getCommand to the superclass
        // can reach this policy.
        installEditPolicy(decode(-10993, -27242),
                new RotatingResizePolicy());
    }

    protected IFigure createFigure() {
        // The figure shares the context's flow root and gets the owner now; deactivate clears that
        // owner again.
        TextFigure2 figure = new TextFigure2(getContext().getFlowRoot());
        figure.setOwner(getFigureOwner());
        return figure;
    }

    /**
     * With no delegate, the offset must not exceed the figure's text length or Assert throws. A
     * trailing caret at offset n is asked for as the trailing edge of character n-1; at offset 0
     * there is no earlier character, so the leading edge of the first character is used. Example:
     * offset 3 trailing asks the figure for offset 2 trailing.
     */
    @Override
    public CaretInfo getCaretInfo(int offset, boolean trailing) {
        if (caretDelegate != null) {
            return caretDelegate.getCaretInfo(offset, trailing);
        }

        int length = getTextLength();

        Assert.isTrue(offset <= length);

        // A trailing caret is placed on the trailing edge of the previous character.
        if (trailing) {
            if (offset > 0) {
                offset--;
            } else {
                trailing = false;
            }
        }

        return textFigure().getCaretPlacement(offset, trailing);
    }

    @Override
    public int getTextLength() {
        // Read from the figure, not the model, so it reflects the text set by the last
        // refreshVisuals.
        return textFigure().getText().length();
    }

    private TextFigure2 textFigure() { return getTextFigure(); }

    /**
     * Calls super.getFigure directly, which is why the getFigure override below can delegate here
     * without recursion.
     */
    public TextFigure2 getTextFigure() {
        return (TextFigure2) super.getFigure();
    }

    /**
     * Casts the stored model; every model read in this class goes through this cast.
     */
    public Path2 getTextModel() {
        return (Path2) super.getModel();
    }

    @Override
    public void handleCaretRequest(CaretRequest request, CaretResult result) {
        try {
            // Known types go to their handler, and the handler decides whether to defer to the
            // context. Any other type is forwarded only when the parent is a FlowContainerPart;
            // otherwise the result is left untouched.
            if (request.getType() == CaretRequest.LINE_BOUNDARY) {
                handleLineRequest(request, result);
            } else if (request.getType() == CaretRequest.COLUMN) {
                handleVisibleOffset(request, result);
            } else if (request.getType() == CaretRequest.ROW) {
                handleNearestOffset(request, result);
            } else if (request.getType() == CaretRequest.WORD_BOUNDARY) {
                handleWordRequest(request, result);
            } else if (request.getType() == CaretRequest.LOCATION) {
                handlePointRequest(request, result);
            } else if (getParent() instanceof FlowContainerPart) {
                getContext().handleCaretRequest(request, result);
            }
        } catch (RuntimeException e) { throw wrap(e); }
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        try {
            // Only the property whose name decode returns triggers a refresh; other property
            // changes are ignored.
            if (event.getPropertyName().equals(decode(-10996, 10962))) {
                refreshVisuals();
            }
        } catch (RuntimeException e) { throw wrap(e); }
    }

    @Override
    protected void refreshVisuals() {
        Path2 model = getTextModel();
        // Styling is applied first and the text is set afterwards, all from the style of the
        // model's element.
        FigureStyle style = model.getElement().getStyle();

        // An empty font name leaves the current font as it is.
        if (!style.getFontName().isEmpty()) {
            FlowRoot root = getContext().getFlowRoot();
            // Each getFont call is matched by one releaseFont. If the root hands back the font
            // already held, that extra acquisition is released at once. Otherwise the old font is
            // released and the new one is kept and set on the figure.
            Font newFont = root.getFont(
                    style.getFontName(),
                    style.getFontSize(),
                    style.isBold(),
                    style.isItalic()
            );

            try {
                if (newFont != this.font) {
                    if (this.font != null) {
                        root.releaseFont(this.font);
                    }
                    this.font = newFont;
                    getTextFigure().setFont(newFont);
                } else {
                    root.releaseFont(newFont);
                }
            } catch (RuntimeException e) { throw wrap(e); }
        }

        // SWT returns a display only on the UI thread, so this refresh is meant to run there; both
        // colours below are built on this display.
        Display display = Display.getCurrent();

        try {
            if (style.getForeground() != null) {
                textFigure().setForegroundColor(
                        new Color(display, style.getForeground())
                );
            } else {
                // A null foreground clears the figure's own colour, so Draw2d uses the parent's
                // foreground instead.
                textFigure().setForegroundColor(null);
            }
        } catch (RuntimeException e) { throw wrap(e); }

        try {
            if (style.getBackground() != null) {
                textFigure().setFillColor(
                        new Color(display, style.getBackground())
                );
            } else {
                // A missing background does not clear the fill as the foreground does; it falls
                // back to a white fill.
                textFigure().setFillColor(ColorConstants.white);
            }
        } catch (RuntimeException e) { throw wrap(e); }

        textFigure().setAlignment(style.getAlignment().getValue());

        textFigure().setText(textOfModel());
        textFigure().setUnderline(style.isUnderline());
        textFigure().setStrikethrough(style.isStrikethrough());
        textFigure().setLeftIndent(style.getLeftIndent());
        textFigure().setRightIndent(style.getRightIndent());
    }

    /**
     * If a TextAccessor exists for the model's element, the text comes from it under the key
     * derived from this model; otherwise the model supplies its own text.
     */
    private String textOfModel() {
        Path2 model = getTextModel();
        TextAccessor accessor = TextAccessor.forElement(model.getElement());
        try {
            return accessor == null ? model.getText() : accessor.getText(TextAccessor.keyOf(model));
        } catch (RuntimeException e) { throw wrap(e); }
    }

    /**
     * The selection tracker and the activatable are fetched only once, so a later change in
     * getActivatable is not seen. While unlocked, a new TreeDragTracker is built on every call;
     * while locked, the cached selection tracker is returned.
     */
    public DragTracker getDragTracker(Request request) {
        try {
            if (dragTracker == null) {
                activatable = getActivatable();
                dragTracker = new SourceSelectionTracker(this, activatable);
            }
        } catch (RuntimeException e) { throw wrap(e); }
        try {
            return !activatable.isLocked()
                    ? new TreeDragTracker(this)
                    : dragTracker;
        } catch (RuntimeException e) { throw wrap(e); }
    }

    /**
     * Handles column moves. result.trailing starts out following the direction and is flipped only
     * when the caret enters this text from a neighbour.
     */
    private void handleVisibleOffset(CaretRequest request, CaretResult result) {
        TextFlow flow = textFigure();

        result.trailing = request.forward;

        try {
            // Recursive requests, and parts outside a FlowContainerPart, pick a position from this
            // text alone; otherwise the caret steps from the request's current offset.
            if (request.recursive
                    || !(getParent() instanceof FlowContainerPart)) {
                // Entering from a neighbour: going forward places the caret with the first
                // next-visible offset, and going backward with the first previous-visible offset,
                // both counted from -1, and the caret takes the edge opposite to the direction.
                if (request.into) {
                    result.trailing = !request.forward;
                    if (request.forward) {
                        result.location = new PositionRequest(this, flow.getNextVisibleOffset(-1));
                    } else {
                        result.location = new PositionRequest(this, flow.getPreviousVisibleOffset(-1));
                    }
                    return;
                }
                // Empty text leaves the result unset, so the caller goes on searching elsewhere.
                if (getTextLength() <= 0) {
                    return;
                }
                if (request.forward) {
                    result.location = new PositionRequest(this, flow.getNextVisibleOffset(0));
                } else {
                    // Counting back twice from -1 puts the caret one visible step before the first
                    // offset that getPreviousVisibleOffset returns.
                    int lastOffset = flow.getPreviousVisibleOffset(-1);
                    int previousOffset = flow.getPreviousVisibleOffset(lastOffset);
                    result.location = new PositionRequest(this, previousOffset);
                }
                return;
            }
            // Example: at offset 5 of a 5-character text, moving forward fails this test, moving
            // backward passes the next one, and only moves past an edge reach the context.
            if (request.forward && request.location.offset < getTextLength()) {
                int offset = flow.getNextVisibleOffset(request.location.offset);
                result.location = new PositionRequest(this, offset);
                return;
            }
            if (!request.forward && request.location.offset > 0) {
                int offset = flow.getPreviousVisibleOffset(request.location.offset);
                result.location = new PositionRequest(this, offset);
                return;
            }
            getContext().handleCaretRequest(request, result);
        } catch (RuntimeException e) { throw wrap(e); }
    }

    /**
     * Handles line boundary moves at the height of the request location.
     */
    private void handleLineRequest(CaretRequest request, CaretResult result) {
        // Translate to relative coordinates and take the first or last
        // offset of the line at that height.
        if (request.recursive || !(getParent() instanceof FlowContainerPart)) {
            // The copy keeps the request location unchanged while it is translated into the
            // figure's coordinates.
            PrecisionPoint point = new PrecisionPoint(request.getLocation().getCopy());
            TextFlow flow = textFigure();
            flow.translateToRelative(point);

            int y = (int) Math.round(point.preciseY);
            result.trailing = request.forward;

            int offset;
            if (request.forward) {
                // Going forward, the caret goes after the line's last character and is trailing;
                // example: last offset 9 gives location 10. Going backward it takes the line's
                // first offset and is leading.
                offset = flow.getLastOffsetForLine(y);
                if (offset != -1) {
                    offset++;
                }
            } else {
                offset = flow.getFirstOffsetForLine(y);
            }

            // -1 means no line at that height; the result is left as it was.
            if (offset == -1) {
                return;
            }
            result.location = new PositionRequest(this, offset);
        } else {
            getContext().handleCaretRequest(request, result);
        }
    }

    /**
     * Handles a click location. If an earlier part already set a location and this figure lies
     * farther away vertically than the current proximity height plus its own height, the search is
     * marked finished. Otherwise the figure's hit offset is taken, with the trailing flag added to
     * it. A hit that brings the proximity to zero in both axes ends the search. Otherwise a
     * non-recursive request inside a FlowContainerPart is moved to this text's end (forward) or
     * start and passed to the context.
     */
    private void handlePointRequest(CaretRequest request, CaretResult result) {
        Point point = request.getLocation().getCopy();
        textFigure().translateToRelative(point);

        if (result.location != null) {
            Rectangle bounds = textFigure().getBounds();
            int distance = verticalDistance(bounds, point.y);
            if (distance > result.proximity.height + bounds.height) {
                result.bestMatchFound = true;
                return;
            }
        }

        int[] trailing = new int[1];
        // getOffset is passed result.proximity; the zero check below reads its width and height
        // after the call.
        int offset = textFigure().getOffset(point, trailing, result.proximity) + trailing[0];

        if (offset != -1) {
            result.trailing = trailing[0] == 1;
            result.location = new PositionRequest(this, offset);
            result.bestMatchFound = (result.proximity.width == 0) && (result.proximity.height == 0);
            if (result.bestMatchFound) {
                return;
            }
        }

        if (request.recursive) {
            return;
        }
        if (!(getParent() instanceof FlowContainerPart)) {
            return;
        }

        int referenceOffset = request.forward ? getTextLength() : 0;
        request.setLocation(this, referenceOffset);
        getContext().handleCaretRequest(request, result);
    }

    /**
     * Handles row moves, such as up and down keys. A candidate offset is found in the figure and
     * its caret is measured against the original request location: dy from the baseline, dx from
     * the x position. A dy beyond the current proximity height ends the search. A candidate on a
     * closer row, or on the same row but nearer in x, replaces the result and narrows proximity,
     * so later parts must beat it. Example: proximity (30, 10), dy 10, dx 12 is accepted and
     * proximity becomes (12, 10).
     */
    private void handleNearestOffset(CaretRequest request, CaretResult result) {
        if (request.recursive || !(getParent() instanceof FlowContainerPart)) {
            Point point = request.getLocation().getCopy();
            TextFlow flow = textFigure();
            flow.translateToRelative(point);

            int[] trailing = new int[1];
            int offset = flow.getNextOffset(point, request.forward, trailing) + trailing[0];

            if (offset == -1) {
                return;
            }

            CaretInfo info = getCaretInfo(offset, trailing[0] == 1);

            int dy = Math.abs(info.getBaseline() - request.getLocation().y);

            if (dy > result.proximity.height) {
                result.bestMatchFound = true;
                return;
            }

            int dx = Math.abs(info.getX() - request.getLocation().x);

            if (dy < result.proximity.height
                    || (dy == result.proximity.height && dx < result.proximity.width)) {
                result.trailing = trailing[0] == 1;

                result.location = new PositionRequest(this, offset);

                result.proximity.width = dx;
                result.proximity.height = dy;
            }
        } else {
            getContext().handleCaretRequest(request, result);
        }
    }

    /**
     * Empty or whitespace-only text is skipped. A recursive request starts at the text's start
     * (forward) or its last character (backward); otherwise it starts at the request's offset. The
     * start is clamped to 0 through the text length so the iterator accepts it. A boundary found
     * here is final and is trailing only at the end of the text. Otherwise a non-recursive request
     * inside a FlowContainerPart goes to the context.
     */
    private void handleWordRequest(CaretRequest request, CaretResult result) {
        String text = textFigure().getText();

        if (!text.trim().isEmpty()) {
            int start;
            if (request.recursive) {
                start = request.forward ? 0 : text.length() - 1;
            } else {
                start = request.location.offset;
            }

            start = Math.min(text.length(), Math.max(0, start));

            int boundary = request.forward
                    ? nextWordBoundary(text, start)
                    : previousWordBoundary(text, start);

            if (boundary != -1) {
                result.location = new PositionRequest(this, boundary);
                result.trailing = boundary == text.length();
                result.bestMatchFound = true;
            }
        }

        if (!result.bestMatchFound && !request.recursive
                && (getParent() instanceof FlowContainerPart)) {
            getContext().handleCaretRequest(request, result);
        }
    }

    /**
     * following returns a boundary greater than offset, so offset - 1 is a valid index; the loop
     * ends on BreakIterator.DONE, which is -1. Example: in "ab cd" from 0 the first boundary is 2,
     * and 'b' before it is a letter, so the result is 2.
     */
    private int nextWordBoundary(String text, int offset) {
        BreakIterator iterator = getWordIterator(text);

        // Skip boundaries that do not end a word.
        offset = iterator.following(offset);
        while (offset != -1 && !Character.isLetterOrDigit(text.charAt(offset - 1))) {
            offset = iterator.following(offset);
        }

        return offset;
    }

    /**
     * preceding returns -1 when there is no earlier boundary, for example from 0. Example: in "ab
     * cd" from 3, boundary 2 sits on a space and is skipped, so the result is 0.
     */
    private int previousWordBoundary(String text, int offset) {
        BreakIterator iterator = getWordIterator(text);

        // Skip boundaries that do not start a word.
        offset = iterator.preceding(offset);
        while (offset != -1 && !Character.isLetterOrDigit(text.charAt(offset))) {
            offset = iterator.preceding(offset);
        }

        return offset;
    }

    /**
     * Created on the first call; setText resets the iterator's position each time, so no earlier
     * search state carries over.
     */
    private BreakIterator getWordIterator(String text) {
        try {
            if (wordIterator == null) {
                wordIterator = BreakIterator.getWordInstance();
            }
        } catch (RuntimeException e) { throw wrap(e); }
        wordIterator.setText(text);
        return wordIterator;
    }

    /**
     * {@inheritDoc} This implementation just forwards the request to the
     * text-flow.
     */
    @Override
    public void setSelection(int selectionStart, int selectionEnd) {
        try {
            // An empty range clears the figure's selection by passing -1 for both ends instead of
            // a zero-width range.
            if (selectionStart == selectionEnd) {
                textFigure().setSelection(-1, -1);
            } else {
                textFigure().setSelection(selectionStart, selectionEnd);
            }
        } catch (RuntimeException e) { throw wrap(e); }
    }

    /**
     * Zero when y lies within the bounds. Example: bounds with y 10 and height 20 have bottom 30;
     * y 5 gives 5, y 40 gives 10, y 15 gives 0.
     */
    private int verticalDistance(Rectangle bounds, int y) {
        try {
            if (y < bounds.y) {
                return bounds.y - y;
            }
        } catch (RuntimeException e) { throw wrap(e); }
        return Math.max(0, y - bounds.bottom());
    }

    @Override
    public Object getAdapter(Class adapter) {
        try {
            // ElementAdapter lookups are answered by the parent part; every other adapter type
            // goes to the superclass.
            return adapter == ElementAdapter.class
                    ? getParent().getAdapter(ElementAdapter.class)
                    : super.getAdapter(adapter);
        } catch (RuntimeException e) { throw wrap(e); }
    }

    @Override
    public boolean isActive2() { return true; }

    @Override
    public IFigure getFigure() { return getTextFigure(); }

    @Override
    public Object getModel()   { return getTextModel(); }

    /**
     * Returns its argument unchanged; each catch block in this class rethrows the same exception
     * through it.
     */
    private static RuntimeException wrap(RuntimeException e) { return e; }
}

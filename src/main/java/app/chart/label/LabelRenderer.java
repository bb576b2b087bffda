/*
 * Lays out and paints a text label as a sequence of runs, each run in a mode with its own font.
 * setText parses the string into a ModeStack: when symbol decoding is on, character pairs or
 * single characters that SymbolMapping recognises become symbol characters, and all other
 * characters become regular runs. measure adds up the run widths and keeps the height as the
 * maximum, then caches the result in a field until the next setText. drawAt paints the runs left
 * to right, shifting each one by mode-specific pixel offsets. Both measure and drawAt use the
 * static Dimension.SINGLETON and Point.SINGLETON as scratch objects, so a value read from either
 * one is valid only until the next extent call. A static table of strings supplies the assertion
 * messages.
 */
package app.chart.label;

import app.editor.config.FeatureFlags;
import app.notation.FontResolver;
import app.notation.SymbolChar;
import app.notation.SymbolMapping;
import app.init.TextSetup;

import java.util.Iterator;

import org.eclipse.draw2d.FigureUtilities;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.SWTGraphics;
import org.eclipse.draw2d.ScaledGraphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.jface.resource.ResourceManager;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.FontMetrics;

/**
 * Renders symbol strings with mixed fonts
 */
public class LabelRenderer {

    /**
     * Zero size returned for empty text; one instance is shared by every renderer.
     */
    private static final Dimension EMPTY_SIZE;
    /**
     * Accumulator for the measured size; measure returns this field itself, so a caller that
     * changes the result also changes the cached size.
     */
    private final Dimension scratchSize = new Dimension();
    /**
     * Filled once by the static initializer; decodeString uses it as its source, with one slot per
     * message.
     */
    private static final String[] ENCODED_STRINGS;
    /**
     * Lazily filled cache with the same length as ENCODED_STRINGS; a null slot means that entry
     * has not been decoded yet.
     */
    private static final String[] DECODED_STRINGS;

    /**
     * Raw label as given to setText; measure and drawAt use it directly for the all-regular fast
     * path.
     */
    private String text;
    /**
     * Null exactly when text is empty, because parseRuns pushes one entry for every character or
     * pair it consumes.
     */
    private ModeStack runs;
    /**
     * Set once measure has filled scratchSize, and cleared by setText.
     */
    private boolean measured;

    static {
        // Unpack the message table: chunks of characters, each XOR-masked
        String[] decoded = new String[2];
        // Next free slot in the two-entry result array.
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // Length of the first chunk; each later length is the character that follows the previous
        // chunk.
        char chunkLength = '\u001e';
        // Starts one before the data because each pass pre-increments pos, which also steps over
        // the length character between chunks.
        int pos = -1;
        while (packedLength > 0) {
            pos++;
            // Copies one chunk so that it can be unmasked in place.
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles with period 7 over the position inside the chunk, not the
                // position in the whole table.
                switch (index % 7) {
                case 0: mask = 39; break;
                case 1: mask = 10; break;
                case 2: mask = 25; break;
                case 3: mask = 51; break;
                case 4: mask = 84; break;
                case 5: mask = 51; break;
                default: mask = 27; break;
                }
                chars[index] = (char) (chars[index] ^ (89 ^ mask));
                index++;
            } while (index < chars.length);
            // Interning makes equal decoded strings share one instance.
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            // Stops after the chunk that ends at or past the table end; otherwise the character at
            // pos gives the next chunk length.
            if (pos >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(pos);
        }
        ENCODED_STRINGS = decoded;
        // Starts all null; decodeString fills slots on first use.
        DECODED_STRINGS = new String[2];
        // Runs once, when the class loads, before any instance can be created.
        TextSetup.initialize();
        EMPTY_SIZE = new Dimension();
    }

    /**
     * The renderer is not usable until setText has been called.
     */
    public LabelRenderer() {
    }


    /**
     * Replaces the label and invalidates the cached size; with decodeSymbols false, every
     * character becomes a REGULAR run.
     */
    public void setText(String text, boolean decodeSymbols) {
        this.text = text;
        this.measured = false;
        // Must be zeroed here because measure adds widths and takes a maximum of heights instead
        // of assigning them.
        scratchSize.width = scratchSize.height = 0;
        runs = parseRuns(text, decodeSymbols);
    }

    /**
     * Get the rendered symbol size.  The font passed to measure,
     * along with the symbol string make up the pieces needed
     * to render the labels.
     * @param font the regular font to display
     * @param resources resources for loading required fonts.
     * @return the size, in pixels, of the rendered label
     */
    public Dimension measure(Font font, ResourceManager resources) {
        // These checks only fire with assertions enabled; without them, a null text fails with a
        // NullPointerException on the next line.
        assert text != null : decodeString(-22369, -10672);
        // Given the invariant on runs, this is true exactly when the text is empty.
        if (runs == null && text.length() == 0) {
            return EMPTY_SIZE;
        }
        assert runs != null : decodeString(-22370, -30900);
        // Once measured, later calls return the cached size even if they pass a different font or
        // resource manager.
        if (!measured) {
            font = FontResolver.resolve(font);
            // The first FontData of the resolved font is the base that each mode derives its own
            // font from.
            FontData regular = font.getFontData()[0];

            // Labels made only of regular characters are measured in one call, with one extra
            // pixel of width.
            if (runs.isRegular()) {
                FigureUtilities.getTextExtents(text, font, scratchSize);
                scratchSize.width += 1;
            } else {
                // Mixed labels: widths are summed run by run, and the height is the tallest run
                // that counts toward height.
                for (Iterator<ModeEntry> it = runs.iterator(); it.hasNext();) {
                    ModeEntry entry = it.next();

                    // Passes false, the same flag drawAt uses for its drawing font, so the
                    // measured widths match the pen advances in drawAt.
                    Font f = entry.mode.getFont(resources, font, regular, false);
                    // SINGLETON is overwritten by every extent call, so it is read right away.
                    FigureUtilities.getTextExtents(entry.text, f, Dimension.SINGLETON);
                    scratchSize.width += Dimension.SINGLETON.width;
                    // With adjustSpacing, each TEMPERA run adds 2 pixels. For example, TEMPERA
                    // runs of 10 and 8 pixels measure 10+2+8+2 = 22.
                    if (entry.mode == Mode.TEMPERA) {
                        if (FeatureFlags.adjustSpacing) {
                            scratchSize.width += 2;
                        }
                    }
                    // Equivalent to affectsHeight() || runs.isOpusText(): in a stack that is not
                    // opus text, runs whose mode does not affect height add width only.
                    if (!(!entry.mode.affectsHeight() && !runs.isOpusText())) {
                        scratchSize.height = Math.max(scratchSize.height, Dimension.SINGLETON.height);
                    }
                }
            }
            measured = true;
        }
        return scratchSize;
    }

    /**
     * Convenience overload that unpacks the point.
     */
    public void draw(Graphics g, Font font, ResourceManager resources, Point location) {
        drawAt(g, font, resources, location.x, location.y);
    }

    /**
     * Precondition: setText has been called. The pen starts at (x, y) and moves right by each
     * run's drawn width.
     */
    public void drawAt(Graphics g, Font font, ResourceManager resources, int x, int y) {
        // Empty text draws nothing.
        if (runs == null && text.length() == 0) {
            return;
        }
        font = FontResolver.resolve(font);
        // Fast path. On graphics other than ScaledGraphics or SWTGraphics, the text moves down one
        // pixel when adjustBaseline is set.
        if (runs.isRegular()) {
            if (!(g instanceof ScaledGraphics) && !(g instanceof SWTGraphics)) {
                y += FeatureFlags.adjustBaseline ? 1 : 0;
            }
            g.setFont(font);
            g.drawString(text, x, y);
            return;
        }
        FontData regular = font.getFontData()[0];

        // The shared static point serves as the pen, so it is mutated in place across runs.
        Point location = Point.SINGLETON;
        location.setLocation(x, y);

        int index = 0;

        for (Iterator<ModeEntry> it = runs.iterator(); it.hasNext(); ) {
            ModeEntry entry = it.next();

            // Separate fonts for drawing and for measuring
            Font fontToDraw = entry.mode.getFont(resources, font, regular, false);
            Font fontToGetExtents = entry.mode.getFont(resources, font, regular, true);
            g.setFont(fontToDraw);

            // Both offsets are subtracted at drawString, so a positive Y offset lifts the run and
            // a positive X offset moves it left.
            int hackOffsetX = 0;
            int hackOffsetY = 0;

            switch (entry.mode) {
            // A REGULAR run inside a mixed label gets -1, which draws it one pixel lower, matching
            // the shift the fast path applies.
            case REGULAR:
                if (!(g instanceof ScaledGraphics) && !(g instanceof SWTGraphics)) {
                    hackOffsetY -= FeatureFlags.adjustBaseline ? 1 : 0;
                }
                break;
            case TEMPERA:
                // The lift is the height of the measuring font minus the height of the drawing
                // font. For example, heights of 14 and 12 draw the run 2 pixels higher.
                FigureUtilities.getTextExtents(entry.text, fontToGetExtents, Dimension.SINGLETON);
                hackOffsetY = Dimension.SINGLETON.height;
                
                FigureUtilities.getTextExtents(entry.text, fontToDraw, Dimension.SINGLETON);
                hackOffsetY -= Dimension.SINGLETON.height;

                // The descent correction below is skipped only for a single TEMPERA_SHARP
                // character.
                if (isTemperaSharp(entry.text)) {
                    // sharp symbols get no descent correction
                } else {
                    FontMetrics fmDraw = FigureUtilities.getFontMetrics(fontToGetExtents);
                    FontMetrics fmMeasure = FigureUtilities.getFontMetrics(fontToDraw);

                    // Subtracts the descent of the measuring font minus that of the drawing font.
                    // For example, descents of 4 and 3 lower the run by one pixel.
                    hackOffsetY -= (fmDraw.getDescent() - fmMeasure.getDescent());
                }
                
                if (FeatureFlags.adjustSpacing && index > 0) location.x++;
                
                break;
            // Outside an opus-text stack the run is lifted by a fixed amount chosen by the flags;
            // adjustSpacing takes precedence over adjustBaseline.
            case OPUS_TEXT:
                if (!runs.isOpusText()) {
                    hackOffsetY = FeatureFlags.adjustSpacing ? 5 : FeatureFlags.adjustBaseline ? 4 : 6;
                }
                // Heights below 7 in the regular font data lower the run by one more pixel.
                if (regular.getHeight() < 7) {
                    hackOffsetY--;
                }
                // Major symbols discard the lift above and start again from 0. For example, at
                // height 6 with adjustSpacing: <8 gives 1, <5 fails, and <8 gives 2, so the symbol
                // is drawn 2 pixels up.
                if (isMajorSymbol(entry.text)) {
                    hackOffsetY = 0;

                    if (regular.getHeight() < 8) hackOffsetY++;
                    if (FeatureFlags.adjustSpacing) {
                        if (regular.getHeight() < 4) hackOffsetY++;
                        if (regular.getHeight() < 5) {
                            // Only at heights below 5; -1 cancels the pen decrement below for this
                            // glyph, but the decrement still applies to later runs.
                            hackOffsetX--;
                        } else if (regular.getHeight() < 8) {
                            hackOffsetY++;
                        }
                    }
                    // Draw the character 1 pixel to the left
                    --location.x;
                }
                break;
            default:
                break;
            }

            // Draws at the pen position minus the mode offsets; the offsets never change the pen
            // position.
            g.drawString(entry.text, location.x - hackOffsetX, location.y - hackOffsetY);

            // Advances by the width in the font just set, which is the drawing font from flag
            // false, the same font measure uses.
            FigureUtilities.getTextExtents(entry.text, g.getFont(), Dimension.SINGLETON);
            location.x += Dimension.SINGLETON.width;
        }
    }


    /**
     * True only for a one-character string equal to the major symbol character.
     */
    private boolean isMajorSymbol(String string) {
        if (string.length() != 1) {
            return false;
        }
        if (string.charAt(0) != SymbolChar.OPUS_TEXT_MAJOR.getChar()) {
            return false;
        }
        return true;
    }
    /**
     * Same single-character test, against the double flat symbol.
     */
    private boolean isDoubleFlatSymbol(String string) {
        if (string.length() != 1) {
            return false;
        }
        if (string.charAt(0) != SymbolChar.OPUS_TEXT_DOUBLE_FLAT.getChar()) {
            return false;
        }
        return true;
    }
    /**
     * Same single-character test, against the tempera sharp symbol.
     */
    private boolean isTemperaSharp(String string) {
        if (string.length() != 1) {
            return false;
        }
        if (string.charAt(0) != SymbolChar.TEMPERA_SHARP.getChar()) {
            return false;
        }
        return true;
    }


    /**
     * Scans left to right. The two-character lookup is tried first, and only when at least two
     * characters remain, so a matching pair wins over its first character alone.
     */
    private ModeStack parseRuns(String text, boolean decodeSymbols) {
        ModeStack runStack = null;
        for (int ix = 0; ix < text.length(); ++ix) {
            if (decodeSymbols) {
                if ((text.length() - ix) >= 2) {
                    SymbolMapping mapping = SymbolMapping.lookup(text.charAt(ix), text.charAt(ix + 1));
                    if (mapping != null) {
                        runStack = appendRun(runStack, Mode.fromId(mapping.getModeId()), (char) mapping.getReplacement());
                        // Together with the loop increment, this consumes both characters of the
                        // pair.
                        ++ix;
                        continue;
                    }
                }
                // Falls back to a single-character mapping when no pair matched.
                SymbolMapping mapping = SymbolMapping.lookup(text.charAt(ix));
                if (mapping != null) {
                    runStack = appendRun(runStack, Mode.fromId(mapping.getModeId()), (char) mapping.getReplacement());
                    continue;
                }
            }
            // Reached for unmapped characters, or for every character when decodeSymbols is false.
            runStack = appendRun(runStack, Mode.REGULAR, text.charAt(ix));
        }

        // Null when text is empty, because no run was ever appended.
        return runStack;
    }


    /**
     * Creates the stack on the first character, so parseRuns can start from null.
     */
    private ModeStack appendRun(ModeStack stack, Mode mode, char ch) {
        if (stack == null) {
            stack = new ModeStack();
        }
        stack.push(mode, ch);
        return stack;
    }

    // Decodes and caches an entry of the packed message table
    private static String decodeString(int id, int key) {
        // Maps the message id to a table slot; the result must be 0 or 1, or the array access
        // throws.
        int index = (id ^ 0xffffa89e) & 0xffff;
        if (DECODED_STRINGS[index] == null) {
            char[] chars = ENCODED_STRINGS[index].toCharArray();
            int seed;
            // The low byte of the entry's first character selects the starting seed from a fixed
            // 256-way table.
            switch (chars[0] & 0xff) {
            case 0: seed = 43; break;
            case 1: seed = 136; break;
            case 2: seed = 195; break;
            case 3: seed = 156; break;
            case 4: seed = 44; break;
            case 5: seed = 77; break;
            case 6: seed = 224; break;
            case 7: seed = 71; break;
            case 8: seed = 34; break;
            case 9: seed = 193; break;
            case 10: seed = 247; break;
            case 11: seed = 169; break;
            case 12: seed = 179; break;
            case 13: seed = 253; break;
            case 14: seed = 213; break;
            case 15: seed = 235; break;
            case 16: seed = 188; break;
            case 17: seed = 178; break;
            case 18: seed = 91; break;
            case 19: seed = 164; break;
            case 20: seed = 31; break;
            case 21: seed = 162; break;
            case 22: seed = 172; break;
            case 23: seed = 210; break;
            case 24: seed = 95; break;
            case 25: seed = 2; break;
            case 26: seed = 51; break;
            case 27: seed = 203; break;
            case 28: seed = 49; break;
            case 29: seed = 192; break;
            case 30: seed = 107; break;
            case 31: seed = 98; break;
            case 32: seed = 239; break;
            case 33: seed = 242; break;
            case 34: seed = 116; break;
            case 35: seed = 204; break;
            case 36: seed = 21; break;
            case 37: seed = 216; break;
            case 38: seed = 38; break;
            case 39: seed = 155; break;
            case 40: seed = 4; break;
            case 41: seed = 217; break;
            case 42: seed = 1; break;
            case 43: seed = 121; break;
            case 44: seed = 60; break;
            case 45: seed = 63; break;
            case 46: seed = 83; break;
            case 47: seed = 69; break;
            case 48: seed = 79; break;
            case 49: seed = 182; break;
            case 50: seed = 139; break;
            case 51: seed = 100; break;
            case 52: seed = 237; break;
            case 53: seed = 223; break;
            case 54: seed = 30; break;
            case 55: seed = 153; break;
            case 56: seed = 127; break;
            case 57: seed = 159; break;
            case 58: seed = 54; break;
            case 59: seed = 144; break;
            case 60: seed = 74; break;
            case 61: seed = 99; break;
            case 62: seed = 35; break;
            case 63: seed = 160; break;
            case 64: seed = 233; break;
            case 65: seed = 41; break;
            case 66: seed = 88; break;
            case 67: seed = 134; break;
            case 68: seed = 227; break;
            case 69: seed = 161; break;
            case 70: seed = 225; break;
            case 71: seed = 167; break;
            case 72: seed = 137; break;
            case 73: seed = 36; break;
            case 74: seed = 110; break;
            case 75: seed = 215; break;
            case 76: seed = 48; break;
            case 77: seed = 187; break;
            case 78: seed = 108; break;
            case 79: seed = 25; break;
            case 80: seed = 26; break;
            case 81: seed = 208; break;
            case 82: seed = 52; break;
            case 83: seed = 232; break;
            case 84: seed = 40; break;
            case 85: seed = 19; break;
            case 86: seed = 148; break;
            case 87: seed = 250; break;
            case 88: seed = 86; break;
            case 89: seed = 140; break;
            case 90: seed = 218; break;
            case 91: seed = 37; break;
            case 92: seed = 222; break;
            case 93: seed = 254; break;
            case 94: seed = 171; break;
            case 95: seed = 113; break;
            case 96: seed = 158; break;
            case 97: seed = 244; break;
            case 98: seed = 70; break;
            case 99: seed = 78; break;
            case 100: seed = 13; break;
            case 101: seed = 85; break;
            case 102: seed = 174; break;
            case 103: seed = 205; break;
            case 104: seed = 231; break;
            case 105: seed = 109; break;
            case 106: seed = 22; break;
            case 107: seed = 252; break;
            case 108: seed = 142; break;
            case 109: seed = 8; break;
            case 110: seed = 246; break;
            case 111: seed = 103; break;
            case 112: seed = 194; break;
            case 113: seed = 32; break;
            case 114: seed = 84; break;
            case 115: seed = 59; break;
            case 116: seed = 105; break;
            case 117: seed = 236; break;
            case 118: seed = 245; break;
            case 119: seed = 93; break;
            case 120: seed = 53; break;
            case 121: seed = 17; break;
            case 122: seed = 28; break;
            case 123: seed = 199; break;
            case 124: seed = 128; break;
            case 125: seed = 248; break;
            case 126: seed = 106; break;
            case 127: seed = 87; break;
            case 128: seed = 149; break;
            case 129: seed = 145; break;
            case 130: seed = 58; break;
            case 131: seed = 5; break;
            case 132: seed = 7; break;
            case 133: seed = 202; break;
            case 134: seed = 104; break;
            case 135: seed = 212; break;
            case 136: seed = 177; break;
            case 137: seed = 20; break;
            case 138: seed = 118; break;
            case 139: seed = 185; break;
            case 140: seed = 0; break;
            case 141: seed = 55; break;
            case 142: seed = 196; break;
            case 143: seed = 16; break;
            case 144: seed = 229; break;
            case 145: seed = 176; break;
            case 146: seed = 131; break;
            case 147: seed = 200; break;
            case 148: seed = 57; break;
            case 149: seed = 64; break;
            case 150: seed = 184; break;
            case 151: seed = 138; break;
            case 152: seed = 230; break;
            case 153: seed = 146; break;
            case 154: seed = 151; break;
            case 155: seed = 117; break;
            case 156: seed = 46; break;
            case 157: seed = 65; break;
            case 158: seed = 249; break;
            case 159: seed = 126; break;
            case 160: seed = 175; break;
            case 161: seed = 163; break;
            case 162: seed = 80; break;
            case 163: seed = 47; break;
            case 164: seed = 94; break;
            case 165: seed = 226; break;
            case 166: seed = 241; break;
            case 167: seed = 111; break;
            case 168: seed = 189; break;
            case 169: seed = 114; break;
            case 170: seed = 243; break;
            case 171: seed = 141; break;
            case 172: seed = 3; break;
            case 173: seed = 62; break;
            case 174: seed = 157; break;
            case 175: seed = 82; break;
            case 176: seed = 154; break;
            case 177: seed = 170; break;
            case 178: seed = 42; break;
            case 179: seed = 133; break;
            case 180: seed = 206; break;
            case 181: seed = 143; break;
            case 182: seed = 66; break;
            case 183: seed = 12; break;
            case 184: seed = 33; break;
            case 185: seed = 251; break;
            case 186: seed = 102; break;
            case 187: seed = 89; break;
            case 188: seed = 180; break;
            case 189: seed = 173; break;
            case 190: seed = 190; break;
            case 191: seed = 73; break;
            case 192: seed = 123; break;
            case 193: seed = 201; break;
            case 194: seed = 9; break;
            case 195: seed = 56; break;
            case 196: seed = 228; break;
            case 197: seed = 181; break;
            case 198: seed = 76; break;
            case 199: seed = 147; break;
            case 200: seed = 75; break;
            case 201: seed = 238; break;
            case 202: seed = 132; break;
            case 203: seed = 112; break;
            case 204: seed = 120; break;
            case 205: seed = 165; break;
            case 206: seed = 11; break;
            case 207: seed = 214; break;
            case 208: seed = 135; break;
            case 209: seed = 234; break;
            case 210: seed = 207; break;
            case 211: seed = 129; break;
            case 212: seed = 168; break;
            case 213: seed = 45; break;
            case 214: seed = 125; break;
            case 215: seed = 211; break;
            case 216: seed = 23; break;
            case 217: seed = 220; break;
            case 218: seed = 6; break;
            case 219: seed = 92; break;
            case 220: seed = 240; break;
            case 221: seed = 191; break;
            case 222: seed = 90; break;
            case 223: seed = 15; break;
            case 224: seed = 115; break;
            case 225: seed = 10; break;
            case 226: seed = 221; break;
            case 227: seed = 198; break;
            case 228: seed = 166; break;
            case 229: seed = 124; break;
            case 230: seed = 67; break;
            case 231: seed = 255; break;
            case 232: seed = 122; break;
            case 233: seed = 68; break;
            case 234: seed = 183; break;
            case 235: seed = 130; break;
            case 236: seed = 29; break;
            case 237: seed = 209; break;
            case 238: seed = 96; break;
            case 239: seed = 72; break;
            case 240: seed = 24; break;
            case 241: seed = 152; break;
            case 242: seed = 27; break;
            case 243: seed = 219; break;
            case 244: seed = 39; break;
            case 245: seed = 50; break;
            case 246: seed = 197; break;
            case 247: seed = 101; break;
            case 248: seed = 186; break;
            case 249: seed = 14; break;
            case 250: seed = 150; break;
            case 251: seed = 61; break;
            case 252: seed = 97; break;
            case 253: seed = 119; break;
            case 254: seed = 81; break;
            default: seed = 18; break;
            }
            // Subtracts the seed modulo 256 from the low byte of the key. For example, 10 - 20 =
            // -10, which wraps to 246.
            int evenKey = (key & 0xff) - seed;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // Does the same for the high byte of the key; this one is used for odd positions.
            int oddKey = ((key & 0xffff) >>> 8) - seed;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions use separate running keys, so each key only depends on the
            // characters in its own position class.
            for (int j = 0; j < chars.length; j++) {
                if (j % 2 == 0) {
                    chars[j] = (char) (chars[j] ^ evenKey);
                    // Rotates the 8-bit key right by 3 and mixes in the character just decoded.
                    // For example, 1 rotates to 32.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[j]) & 0xff;
                } else {
                    chars[j] = (char) (chars[j] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[j]) & 0xff;
                }
            }
            // Later calls with the same id return this cached, interned string without decoding
            // again.
            DECODED_STRINGS[index] = new String(chars).intern();
        }
        return DECODED_STRINGS[index];
    }
}

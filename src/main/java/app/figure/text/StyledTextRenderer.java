/*
 * Splits a string into styled runs, reports their pixel size and draws them with draw2d, shifting
 * each symbol run vertically (and sometimes horizontally) so special glyphs line up with the
 * surrounding text. setText must be called first: it stores the text, parses it into TextRuns and
 * clears the cached size, which measure then fills in once and returns on each later call. drawAt
 * repeats the font derivation and run walk that measure uses, but positions each run with
 * per-style offsets that depend on FeatureFlags, the graphics type and the base font height. Two
 * private static helpers build the assertion messages from a packed constant table when the class
 * is initialized.
 */
package app.figure.text;

import app.core.FeatureFlags;
import app.core.FontDeriver;
import app.core.SymbolCode;
import app.core.SymbolLookup;
import app.resources.FontCatalog;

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

/**
 * Each instance keeps mutable state and returns its own scratchSize object from measure, so a
 * caller that keeps the returned Dimension sees its values change after a later setText and
 * measure.
 */
public class StyledTextRenderer {
	/**
	 * Shared by every instance for empty text, so a caller that changes the returned Dimension
	 * changes it for all renderers.
	 */
	private static final Dimension emptySize = new Dimension();
	/**
	 * Holds the result of measure; setText zeroes it because measure adds run widths into it
	 * rather than assigning them.
	 */
	private final Dimension scratchSize = new Dimension();

	/**
	 * Static initializers run in order, so both tables exist before the static block and before
	 * any assertion message is requested.
	 */
	private static final String[] encodedStrings = decodeStrings("");
	/**
	 * Filled slot by slot on demand by decodeString and kept for the life of the class.
	 */
	private static final String[] decodedStrings = new String[encodedStrings.length];

	private String text;
	private TextRuns runs;
	/**
	 * True once scratchSize holds the size of the current runs; only setText clears it.
	 */
	private boolean measured;

	static {
		// Runs once, when the class is first initialized, before any instance can measure or draw.
		FontCatalog.init();
	}

	/**
	 * When parse is false no symbol lookup happens and every character becomes a REGULAR run; for
	 * empty text runs stays null.
	 */
	public void setText(String text, boolean parse) {
		this.text = text;
		this.measured = false;
		// Without this reset the next measure would add the new widths onto the old total.
		scratchSize.height = scratchSize.width = 0;
		this.runs = parseRuns(text, parse);
	}

	/**
	 * Plain runs are measured as one string; styled runs are summed run by run, and the height
	 * grows only from runs whose style affects height or when the whole set uses full height, so
	 * it can stay 0.
	 */
	public Dimension measure(Font baseFont, ResourceManager manager) {
		// Assertions are checked only when enabled at JVM start; the message text comes from the
		// cached constant table.
		assert text != null : decodeString(24873, 489);

		// Empty text returns the shared zero size and leaves measured unset.
		if (runs == null && text.length() == 0) {
			return emptySize;
		}

		assert runs != null : decodeString(24872, -10154);

		// The cache ignores the arguments: a second call with a different font or manager returns
		// the first result until setText is called again.
		if (!measured) {
			// The same derivation is applied in drawAt, so the measured size matches what is
			// drawn.
			baseFont = FontDeriver.derive(baseFont);
			FontData baseFontData = baseFont.getFontData()[0];

			if (runs.isPlain()) {
				FigureUtilities.getTextExtents(text, baseFont, scratchSize);
				// One extra pixel for plain text, e.g. an extent of 40 pixels is reported as 41.
				scratchSize.width++;
			} else {
				Iterator iterator = runs.iterator();
				while (iterator.hasNext()) {
					TextRun run = (TextRun) iterator.next();
					Font runFont = run.style.getFont(manager, baseFont, baseFontData, false);
					// Dimension.SINGLETON is draw2d's shared scratch object, so its width and
					// height are read here before any other call can overwrite it.
					FigureUtilities.getTextExtents(run.text, runFont, Dimension.SINGLETON);
					scratchSize.width += Dimension.SINGLETON.width;

					// With symbolSpacing on, each TEMPERA run adds 2 pixels, e.g. runs of 10 and 6
					// pixels with one TEMPERA run give 18.
					if (run.style == RunStyle.TEMPERA && FeatureFlags.symbolSpacing) {
						scratchSize.width += 2;
					}

					// Keeps the tallest qualifying run, so runs that do not affect height add
					// width but no height.
					if (run.style.affectsHeight() || runs.usesFullHeight()) {
						scratchSize.height = Math.max(scratchSize.height, Dimension.SINGLETON.height);
					}
				}
			}

			measured = true;
		}

		return scratchSize;
	}

	/**
	 * Delegates to drawAt with the point's coordinates.
	 */
	public void draw(Graphics graphics, Font font, ResourceManager manager, Point pt) {
		drawAt(graphics, font, manager, pt.x, pt.y);
	}

	/**
	 * Fonts come from the run styles through the resource manager, and the pen position advances
	 * run by run, so each run starts where the previous one ended.
	 */
	public void drawAt(Graphics graphics, Font baseFont, ResourceManager manager, int x, int y) {
		if (runs == null && text.length() == 0) {
			return;
		}

		baseFont = FontDeriver.derive(baseFont);

		if (runs.isPlain()) {
			// Only graphics that are neither ScaledGraphics nor SWTGraphics get the one-pixel
			// downward nudge, and only when baselineOffset is on.
			if (!(graphics instanceof ScaledGraphics)) {
				if (!(graphics instanceof SWTGraphics)) {
					y += FeatureFlags.baselineOffset ? 1 : 0;
				}
			}

			graphics.setFont(baseFont);
			graphics.drawString(text, x, y);
		} else {
			// The styled path walks the runs left to right, with Point.SINGLETON as the pen
			// position.
			FontData baseFontData = baseFont.getFontData()[0];

			Point pt = Point.SINGLETON;
			pt.setLocation(x, y);

			int lastChar = 0;
			Iterator iterator = runs.iterator();
			while (iterator.hasNext()) {
				TextRun run = (TextRun) iterator.next();
				// Only the regular font is set on the graphics; the styled font is used just to
				// measure TEMPERA runs.
				Font regularFont = run.style.getFont(manager, baseFont, baseFontData, false);
				Font styledFont = run.style.getFont(manager, baseFont, baseFontData, true);
				int shiftx = 0;
				int shifty = 0;

				graphics.setFont(regularFont);

				// Offsets are subtracted when drawing, so a positive shifty raises the glyph and a
				// negative shiftx moves it right.
				switch (run.style) {
					case REGULAR:
						// Mirrors the plain path: shifty of -1 draws regular text one pixel lower
						// on the same graphics types.
						if (!(graphics instanceof ScaledGraphics)) {
							if (!(graphics instanceof SWTGraphics)) {
								shifty -= FeatureFlags.baselineOffset ? 1 : 0;
							}
						}
						break;

					case TEMPERA: {
						// TEMPERA runs are lifted by the height difference between the styled and
						// regular fonts, e.g. heights 20 and 14 give 6.
						FigureUtilities.getTextExtents(run.text, styledFont, Dimension.SINGLETON);
						shifty = Dimension.SINGLETON.height;
						FigureUtilities.getTextExtents(run.text, regularFont, Dimension.SINGLETON);
						shifty -= Dimension.SINGLETON.height;

						// A sharp glyph keeps the full height difference; other glyphs also
						// subtract the descent difference, e.g. descents 5 and 3 turn 6 into 4.
						if (isTemperaSharp(run.text)) {
							shifty -= 0;
						} else {
							shifty -= FigureUtilities.getFontMetrics(styledFont).getDescent() - FigureUtilities.getFontMetrics(regularFont).getDescent();
						}

						if (FeatureFlags.symbolSpacing && lastChar > 0) {
							pt.x++;
						}

						break;
					} case OPUS_TEXT: {
						// Base lift for OPUS_TEXT: 0 when the runs use full height, else 5 with
						// symbolSpacing, else 4 or 6 depending on baselineOffset; a base font
						// height under 7 lowers it by one, e.g. neither flag and height 6 give 5.
						shifty = runs.usesFullHeight() ? 0
								: FeatureFlags.symbolSpacing ? 5
								: (FeatureFlags.baselineOffset ? 4 : 6);

						if (baseFontData.getHeight() < 7) {
							shifty -= 1;
						}

						// The major glyph replaces that lift: it starts at 0, gains 1 below height
						// 8, and with symbolSpacing gains 1 more below height 4 or between 5 and
						// 7, while heights under 5 get shiftx -1, which draws it one pixel right.
						if (isMajorOpusText(run.text)) {
							shifty = 0;
							shifty += baseFontData.getHeight() < 8 ? 1 : 0;

							if (FeatureFlags.symbolSpacing) {
								if (baseFontData.getHeight() < 4) {
									shifty++;
								}

								if (baseFontData.getHeight() < 5) {
									shiftx--;
								} else if (baseFontData.getHeight() < 8) {
									shifty++;
								}
							}

							// Unlike shiftx, this moves the pen itself, so every following run
							// also starts one pixel further left.
							pt.x--;
						}
						break;
					}
				}

				// The offsets apply only to this run; the pen keeps its y value for the next run.
				graphics.drawString(run.text, pt.x - shiftx, pt.y - shifty);

				// The advance is measured with the font currently set on the graphics, which is
				// the regular font, not the styled one.
				FigureUtilities.getTextExtents(run.text, graphics.getFont(), Dimension.SINGLETON);
				pt.x += Dimension.SINGLETON.width;
			}
		}
	}

	/**
	 * Each of these checks matches only a one-character run equal to the given symbol code.
	 */
	private boolean isMajorOpusText(String string) {
		return string.length() == 1 && string.charAt(0) == SymbolCode.OPUS_TEXT_MAJOR.getChar();
	}

	private boolean isDoubleFlatOpusText(String string) {
		return string.length() == 1 && string.charAt(0) == SymbolCode.OPUS_TEXT_DOUBLE_FLAT.getChar();
	}

	private boolean isTemperaSharp(String string) {
		return string.length() == 1 && string.charAt(0) == SymbolCode.TEMPERA_SHARP.getChar();
	}

	/**
	 * Matching is greedy: at each position a two-character symbol is tried before a single one, so
	 * a matching pair becomes one run character; text with no characters returns null.
	 */
	private TextRuns parseRuns(String text, boolean parse) {
		TextRuns runs = null;
		for (int c = 0; c < text.length(); c++) {
			if (parse && text.length() - c >= 2) {
				SymbolLookup lookup = SymbolLookup.find(text.charAt(c), text.charAt(c + 1));
				if (lookup != null) {
					runs = addRun(runs, RunStyle.of(lookup.getKind()), (char) lookup.getCode());
					// Skips the second character of the matched pair.
					c++;
					continue;
				}
			}

			// Any character with no single-character match is kept as a REGULAR run with its own
			// character.
			SymbolLookup lookup = parse ? SymbolLookup.find(text.charAt(c)) : null;
			if (lookup != null) {
				runs = addRun(runs, RunStyle.of(lookup.getKind()), (char) lookup.getCode());
			} else {
				runs = addRun(runs, RunStyle.REGULAR, text.charAt(c));
			}
		}
		return runs;
	}

	/**
	 * Creates the TextRuns lazily on the first character, which is why empty text leaves runs
	 * null.
	 */
	private TextRuns addRun(TextRuns runs, RunStyle style, char run) {
		if (runs == null) {
			runs = new TextRuns(null);
		}

		runs.add(style, run);
		return runs;
	}

	// Returns the cached plain text of an encoded string constant
	private static String decodeString(int id, int offset) {
		// The id is mapped to a slot by XOR and a 16-bit mask, e.g. 24873 gives slot 1 and 24872
		// gives slot 0, matching the two-entry table.
		int index = (id ^ 0x6128) & 0xFFFF;
		String[] cache = decodedStrings;
		// Each slot is decoded once; later calls with the same id return the cached string
		// whatever offset they pass.
		if (cache[index] == null) {
			char[] encodedCharacterArray = encodedStrings[index].toCharArray();
			// The low byte of the first encoded character selects the table key below, and that
			// character is then unmasked into the output like the rest.
			int initializer = encodedCharacterArray[0] & 0xFF;

			int key;
			switch (initializer) {
				case 0x00: key = 0x0063; break;
				case 0x01: key = 0x00F9; break;
				case 0x02: key = 0x0003; break;
				case 0x03: key = 0x003E; break;
				case 0x04: key = 0x005A; break;
				case 0x05: key = 0x0056; break;
				case 0x06: key = 0x00D2; break;
				case 0x07: key = 0x00C1; break;
				case 0x08: key = 0x000E; break;
				case 0x09: key = 0x001F; break;
				case 0x0A: key = 0x00FB; break;
				case 0x0B: key = 0x0005; break;
				case 0x0C: key = 0x009D; break;
				case 0x0D: key = 0x001E; break;
				case 0x0E: key = 0x004A; break;
				case 0x0F: key = 0x00FD; break;
				case 0x10: key = 0x00F6; break;
				case 0x11: key = 0x008A; break;
				case 0x12: key = 0x0077; break;
				case 0x13: key = 0x00BF; break;
				case 0x14: key = 0x00EF; break;
				case 0x15: key = 0x00F3; break;
				case 0x16: key = 0x006C; break;
				case 0x17: key = 0x0044; break;
				case 0x18: key = 0x0023; break;
				case 0x19: key = 0x00B0; break;
				case 0x1A: key = 0x0025; break;
				case 0x1B: key = 0x00D4; break;
				case 0x1C: key = 0x00EB; break;
				case 0x1D: key = 0x0088; break;
				case 0x1E: key = 0x00BD; break;
				case 0x1F: key = 0x00ED; break;
				case 0x20: key = 0x0068; break;
				case 0x21: key = 0x009E; break;
				case 0x22: key = 0x00DF; break;
				case 0x23: key = 0x0082; break;
				case 0x24: key = 0x0037; break;
				case 0x25: key = 0x008B; break;
				case 0x26: key = 0x00BA; break;
				case 0x27: key = 0x0033; break;
				case 0x28: key = 0x00DA; break;
				case 0x29: key = 0x00FF; break;
				case 0x2A: key = 0x00CB; break;
				case 0x2B: key = 0x0085; break;
				case 0x2C: key = 0x00F4; break;
				case 0x2D: key = 0x00F5; break;
				case 0x2E: key = 0x00B6; break;
				case 0x2F: key = 0x00DE; break;
				case 0x30: key = 0x00A3; break;
				case 0x31: key = 0x0012; break;
				case 0x32: key = 0x0049; break;
				case 0x33: key = 0x0015; break;
				case 0x34: key = 0x00E9; break;
				case 0x35: key = 0x009C; break;
				case 0x36: key = 0x00C4; break;
				case 0x37: key = 0x00F1; break;
				case 0x38: key = 0x001D; break;
				case 0x39: key = 0x008D; break;
				case 0x3A: key = 0x0070; break;
				case 0x3B: key = 0x00B4; break;
				case 0x3C: key = 0x0055; break;
				case 0x3D: key = 0x00BB; break;
				case 0x3E: key = 0x0071; break;
				case 0x3F: key = 0x00D9; break;
				case 0x40: key = 0x00B3; break;
				case 0x41: key = 0x00E0; break;
				case 0x42: key = 0x0096; break;
				case 0x43: key = 0x007E; break;
				case 0x44: key = 0x0061; break;
				case 0x45: key = 0x00D7; break;
				case 0x46: key = 0x000C; break;
				case 0x47: key = 0x0021; break;
				case 0x48: key = 0x00AE; break;
				case 0x49: key = 0x00D3; break;
				case 0x4A: key = 0x0079; break;
				case 0x4B: key = 0x0035; break;
				case 0x4C: key = 0x0018; break;
				case 0x4D: key = 0x0011; break;
				case 0x4E: key = 0x0089; break;
				case 0x4F: key = 0x00FE; break;
				case 0x50: key = 0x00C0; break;
				case 0x51: key = 0x00D8; break;
				case 0x52: key = 0x003D; break;
				case 0x53: key = 0x00C5; break;
				case 0x54: key = 0x003B; break;
				case 0x55: key = 0x0013; break;
				case 0x56: key = 0x0087; break;
				case 0x57: key = 0x00E3; break;
				case 0x58: key = 0x00DD; break;
				case 0x59: key = 0x00CE; break;
				case 0x5A: key = 0x000B; break;
				case 0x5B: key = 0x0020; break;
				case 0x5C: key = 0x00B9; break;
				case 0x5D: key = 0x00C3; break;
				case 0x5E: key = 0x00B8; break;
				case 0x5F: key = 0x007B; break;
				case 0x60: key = 0x003C; break;
				case 0x61: key = 0x009A; break;
				case 0x62: key = 0x0081; break;
				case 0x63: key = 0x005E; break;
				case 0x64: key = 0x0058; break;
				case 0x65: key = 0x0001; break;
				case 0x66: key = 0x000D; break;
				case 0x67: key = 0x00E2; break;
				case 0x68: key = 0x008E; break;
				case 0x69: key = 0x004D; break;
				case 0x6A: key = 0x00EE; break;
				case 0x6B: key = 0x0019; break;
				case 0x6C: key = 0x000A; break;
				case 0x6D: key = 0x00A7; break;
				case 0x6E: key = 0x0042; break;
				case 0x6F: key = 0x00E4; break;
				case 0x70: key = 0x0002; break;
				case 0x71: key = 0x00A9; break;
				case 0x72: key = 0x002F; break;
				case 0x73: key = 0x0026; break;
				case 0x74: key = 0x0084; break;
				case 0x75: key = 0x00E8; break;
				case 0x76: key = 0x0066; break;
				case 0x77: key = 0x00AC; break;
				case 0x78: key = 0x0010; break;
				case 0x79: key = 0x0007; break;
				case 0x7A: key = 0x0054; break;
				case 0x7B: key = 0x002C; break;
				case 0x7C: key = 0x0034; break;
				case 0x7D: key = 0x00AB; break;
				case 0x7E: key = 0x00DB; break;
				case 0x7F: key = 0x0097; break;
				case 0x80: key = 0x0051; break;
				case 0x81: key = 0x00FC; break;
				case 0x82: key = 0x0099; break;
				case 0x83: key = 0x00D5; break;
				case 0x84: key = 0x0022; break;
				case 0x85: key = 0x00E1; break;
				case 0x86: key = 0x0048; break;
				case 0x87: key = 0x002B; break;
				case 0x88: key = 0x00C7; break;
				case 0x89: key = 0x00E7; break;
				case 0x8A: key = 0x0043; break;
				case 0x8B: key = 0x0032; break;
				case 0x8C: key = 0x0036; break;
				case 0x8D: key = 0x00CC; break;
				case 0x8E: key = 0x0039; break;
				case 0x8F: key = 0x0008; break;
				case 0x90: key = 0x00F2; break;
				case 0x91: key = 0x0062; break;
				case 0x92: key = 0x00FA; break;
				case 0x93: key = 0x0093; break;
				case 0x94: key = 0x00A1; break;
				case 0x95: key = 0x00C9; break;
				case 0x96: key = 0x003A; break;
				case 0x97: key = 0x0086; break;
				case 0x98: key = 0x00A0; break;
				case 0x99: key = 0x00B7; break;
				case 0x9A: key = 0x0073; break;
				case 0x9B: key = 0x0098; break;
				case 0x9C: key = 0x0047; break;
				case 0x9D: key = 0x006B; break;
				case 0x9E: key = 0x0078; break;
				case 0x9F: key = 0x009B; break;
				case 0xA0: key = 0x0006; break;
				case 0xA1: key = 0x007C; break;
				case 0xA2: key = 0x00CA; break;
				case 0xA3: key = 0x004B; break;
				case 0xA4: key = 0x0090; break;
				case 0xA5: key = 0x00A6; break;
				case 0xA6: key = 0x0014; break;
				case 0xA7: key = 0x00EA; break;
				case 0xA8: key = 0x007F; break;
				case 0xA9: key = 0x0016; break;
				case 0xAA: key = 0x001A; break;
				case 0xAB: key = 0x0076; break;
				case 0xAC: key = 0x004F; break;
				case 0xAD: key = 0x00D6; break;
				case 0xAE: key = 0x0031; break;
				case 0xAF: key = 0x006A; break;
				case 0xB0: key = 0x0024; break;
				case 0xB1: key = 0x0017; break;
				case 0xB2: key = 0x00F0; break;
				case 0xB3: key = 0x0059; break;
				case 0xB4: key = 0x002A; break;
				case 0xB5: key = 0x0080; break;
				case 0xB6: key = 0x006D; break;
				case 0xB7: key = 0x0000; break;
				case 0xB8: key = 0x00F7; break;
				case 0xB9: key = 0x00F8; break;
				case 0xBA: key = 0x00E5; break;
				case 0xBB: key = 0x008F; break;
				case 0xBC: key = 0x0092; break;
				case 0xBD: key = 0x00A4; break;
				case 0xBE: key = 0x0064; break;
				case 0xBF: key = 0x0030; break;
				case 0xC0: key = 0x007D; break;
				case 0xC1: key = 0x0094; break;
				case 0xC2: key = 0x002E; break;
				case 0xC3: key = 0x0040; break;
				case 0xC4: key = 0x003F; break;
				case 0xC5: key = 0x0009; break;
				case 0xC6: key = 0x0029; break;
				case 0xC7: key = 0x0050; break;
				case 0xC8: key = 0x00BE; break;
				case 0xC9: key = 0x00AD; break;
				case 0xCA: key = 0x0057; break;
				case 0xCB: key = 0x00C6; break;
				case 0xCC: key = 0x00B2; break;
				case 0xCD: key = 0x005B; break;
				case 0xCE: key = 0x001C; break;
				case 0xCF: key = 0x0052; break;
				case 0xD0: key = 0x00B5; break;
				case 0xD1: key = 0x00D1; break;
				case 0xD2: key = 0x007A; break;
				case 0xD3: key = 0x009F; break;
				case 0xD4: key = 0x0053; break;
				case 0xD5: key = 0x00D0; break;
				case 0xD6: key = 0x006F; break;
				case 0xD7: key = 0x00BC; break;
				case 0xD8: key = 0x0041; break;
				case 0xD9: key = 0x00CF; break;
				case 0xDA: key = 0x005F; break;
				case 0xDB: key = 0x00CD; break;
				case 0xDC: key = 0x0028; break;
				case 0xDD: key = 0x0046; break;
				case 0xDE: key = 0x0075; break;
				case 0xDF: key = 0x0065; break;
				case 0xE0: key = 0x00E6; break;
				case 0xE1: key = 0x00B1; break;
				case 0xE2: key = 0x0027; break;
				case 0xE3: key = 0x00A2; break;
				case 0xE4: key = 0x0072; break;
				case 0xE5: key = 0x004C; break;
				case 0xE6: key = 0x005D; break;
				case 0xE7: key = 0x0060; break;
				case 0xE8: key = 0x0091; break;
				case 0xE9: key = 0x006E; break;
				case 0xEA: key = 0x00A5; break;
				case 0xEB: key = 0x002D; break;
				case 0xEC: key = 0x004E; break;
				case 0xED: key = 0x0045; break;
				case 0xEE: key = 0x0004; break;
				case 0xEF: key = 0x0069; break;
				case 0xF0: key = 0x0083; break;
				case 0xF1: key = 0x00C8; break;
				case 0xF2: key = 0x000F; break;
				case 0xF3: key = 0x00C2; break;
				case 0xF4: key = 0x0095; break;
				case 0xF5: key = 0x00DC; break;
				case 0xF6: key = 0x005C; break;
				case 0xF7: key = 0x0067; break;
				case 0xF8: key = 0x00EC; break;
				case 0xF9: key = 0x00AA; break;
				case 0xFA: key = 0x008C; break;
				case 0xFB: key = 0x00A8; break;
				case 0xFC: key = 0x0074; break;
				case 0xFD: key = 0x00AF; break;
				case 0xFE: key = 0x0038; break;
				default: key = 0x001B;
			}

			int firstKey = key;
			// The two stream keys come from the low and high bytes of offset minus the table key,
			// wrapped into 0 to 255, e.g. 0x10 minus 0x20 gives -16, then 240.
			int secondKey = (offset & 0x00FF) - (firstKey & 0x00FF);

			if (secondKey < 0) {
				secondKey += 0x0100;
			}

			int thirdKey = ((offset & 0xFFFF) >>> 8) - (firstKey & 0x00FF);

			if (thirdKey < 0) {
				thirdKey += 0x0100;
			}

			int workKey = thirdKey;
			// Even positions use one stream and odd positions the other; after each character its
			// stream key is rotated by 3 bits and XORed with the character just produced, so every
			// output character depends on the ones before it in its stream.
			for (int keyIndex = 0; keyIndex < encodedCharacterArray.length; keyIndex++) {
				if (keyIndex % 2 == 0) {
					encodedCharacterArray[keyIndex] = (char) (encodedCharacterArray[keyIndex] ^ secondKey);
					secondKey = secondKey >>> 3 | secondKey << 5;
					secondKey = (secondKey ^ encodedCharacterArray[keyIndex]) & 0x00FF;
				} else {
					encodedCharacterArray[keyIndex] = (char) (encodedCharacterArray[keyIndex] ^ workKey);
					workKey = workKey >>> 3 | workKey << 5;
					workKey = (workKey ^ encodedCharacterArray[keyIndex]) & 0x00FF;
				}
			}

			// Interning makes equal decoded strings share one instance.
			cache[index] = new String(encodedCharacterArray).intern();
		}

		return cache[index];
	}

	// Splits the packed constants into length-prefixed segments and unmasks each segment
	private static String[] decodeStrings(String packed) {
		// Holds exactly two segments; the loop stores one entry per segment.
		String[] result = new String[2];
		int count = 0;
		int length = packed.length();
		// The first segment has a fixed length of 30; each later length is read from the character
		// that follows the previous segment.
		char segmentLength = '\u001e';
		int start = -1;
		while (true) {
			start++;
			char[] chars = packed.substring(start, start + segmentLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0: mask = 0x02; break;
					case 1: mask = 0x7C; break;
					case 2: mask = 0x30; break;
					case 3: mask = 0x14; break;
					case 4: mask = 0x55; break;
					case 5: mask = 0x2F; break;
					default: mask = 0x15;
				}
				// The mask cycles with period 7 and is combined with 0x44 before each character is
				// XORed.
				chars[index] = (char) (chars[index] ^ (0x44 ^ mask));
				index++;
			} while (index < chars.length);

			result[count++] = new String(chars).intern();
			// Moves start onto the length character of the next segment; start++ at the top of the
			// loop then steps past it, e.g. after the first segment start becomes 30 and the next
			// segment begins at 31.
			start += segmentLength;
			if (start >= length) {
				return result;
			}
			segmentLength = packed.charAt(start);
		}
	}
}

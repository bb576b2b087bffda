/*
 * A single key names what to change: FONT_SIZE, ALIGNMENT, or the name of a StyleShortcut
 * constant, with an Integer or Boolean value to match. accepts checks the pair, and canExecute
 * also requires a non-empty block list. execute records each block's current style and then calls
 * redo, which gives every block a changed copy, so undo can put the recorded style objects back by
 * index.
 */
package app.editor.directedit;

import app.editor.actions.StyleShortcut;
import app.editor.chart.connection.FigureStyle;
import app.model.BlockContainer;
import app.plugin.EditorMessages;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.commands.Command;

/**
 * Sets one style value of the blocks of text being edited: a style key's toggle
 * ({@link StyleShortcut}), the alignment or the font size.
 */
public class ApplyTextStyleCommand extends Command {

	/** Key of the horizontal alignment, a draw2d position constant (as the alignment actions send it). */
	static final String ALIGNMENT = "alignment"; //$NON-NLS-1$

	/** Key of the font size in points (as the font size actions send it). */
	static final String FONT_SIZE = "fontSize"; //$NON-NLS-1$

	private final List<BlockContainer> blocks;

	private final String key;

	private final Object value;

	/**
	 * Filled by execute in block order; undo pairs each entry with a block by index, so the block
	 * list must be the same at both times.
	 */
	private final List<FigureStyle> oldStyles = new ArrayList<>();

	public ApplyTextStyleCommand(List<BlockContainer> blocks, String key, Object value) {
		super(EditorMessages.ApplyTextStyleCommand_name);
		this.blocks = blocks;
		this.key = key;
		this.value = value;
	}

	/**
	 * @return the style's value for the key, or null for a key the text has no style for
	 */
	public static Object valueOf(FigureStyle style, String key) {
		if (FONT_SIZE.equals(key))
			return Integer.valueOf(style.getFontSize());
		if (ALIGNMENT.equals(key))
			return Integer.valueOf(style.getAlignment().getValue());
		StyleShortcut shortcut = shortcut(key);
		if (shortcut == null)
			return null;
		// Every shortcut other than the five named cases reads the subscript flag.
		switch (shortcut) {
		case CTRL_B:
			return Boolean.valueOf(style.isBold());
		case CTRL_I:
			return Boolean.valueOf(style.isItalic());
		case CTRL_U:
			return Boolean.valueOf(style.isUnderline());
		case CTRL_SHIFT_T:
			return Boolean.valueOf(style.isStrikethrough());
		case CTRL_SHIFT_P:
			return Boolean.valueOf(style.isSuperscript());
		default:
			return Boolean.valueOf(style.isSubscript());
		}
	}

	/**
	 * @return true if the key names a style of text and the value suits it
	 */
	public static boolean accepts(String key, Object value) {
		// The font size must be a positive Integer: 0 and -3 are rejected, 12 is accepted.
		if (FONT_SIZE.equals(key))
			return value instanceof Integer && ((Integer) value).intValue() > 0;
		// The alignment must be an Integer equal to the value of some Alignment constant.
		if (ALIGNMENT.equals(key))
			return value instanceof Integer && alignment(((Integer) value).intValue()) != null;
		// Any other key must match a StyleShortcut name exactly, including case, and its value
		// must be a Boolean.
		return shortcut(key) != null && value instanceof Boolean;
	}

	private static StyleShortcut shortcut(String key) {
		for (StyleShortcut shortcut : StyleShortcut.values()) {
			if (shortcut.name().equals(key))
				return shortcut;
		}
		return null;
	}

	private static FigureStyle.Alignment alignment(int position) {
		for (FigureStyle.Alignment alignment : FigureStyle.Alignment.values()) {
			if (alignment.getValue() == position)
				return alignment;
		}
		return null;
	}

	/**
	 * Changes the given style in place, so callers pass a copy; the casts and the shortcut switch
	 * assume that accepts(key, value) holds.
	 */
	private void set(FigureStyle style) {
		if (FONT_SIZE.equals(key)) {
			style.setFontSize(((Integer) value).intValue());
			return;
		}
		if (ALIGNMENT.equals(key)) {
			style.setAlignment(alignment(((Integer) value).intValue()));
			return;
		}
		boolean on = ((Boolean) value).booleanValue();
		switch (shortcut(key)) {
		case CTRL_B:
			style.setBold(on);
			break;
		case CTRL_I:
			style.setItalic(on);
			break;
		case CTRL_U:
			style.setUnderline(on);
			break;
		case CTRL_SHIFT_T:
			style.setStrikethrough(on);
			break;
		case CTRL_SHIFT_P:
			// Turning superscript on clears subscript, while turning it off leaves subscript
			// alone; the default case does the same the other way round.
			style.setSuperscript(on);
			if (on)
				style.setSubscript(false);
			break;
		default:
			style.setSubscript(on);
			if (on)
				style.setSuperscript(false);
		}
	}

	@Override
	public boolean canExecute() {
		return !blocks.isEmpty() && accepts(key, value);
	}

	@Override
	public void execute() {
		// The list is cleared first so that a repeated execute does not add to it, and old styles
		// are recorded before redo replaces them.
		oldStyles.clear();
		for (BlockContainer block : blocks)
			oldStyles.add(block.getStyle());
		redo();
	}

	@Override
	public void redo() {
		for (BlockContainer block : blocks) {
			// A block with no style starts from a new FigureStyle; otherwise a copy is changed, so
			// the recorded old style object stays as it was.
			FigureStyle style = block.getStyle() == null ? new FigureStyle() : block.getStyle().copy();
			set(style);
			block.setStyle(style);
		}
	}

	@Override
	public void undo() {
		// A recorded null is set back as null, which returns a block that had no style to that
		// state.
		for (int i = 0; i < blocks.size(); i++)
			blocks.get(i).setStyle(oldStyles.get(i));
	}
}

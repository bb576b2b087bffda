package app.editor.commands.fretboard;

import app.core.editor.EditorMessages;
import app.core.editor.commands.EditorCommand;
import app.core.model.FretMarkerType;
import app.core.model.GraphModel;

/**
 * Changes the fret marker type.
 */
public class FretMarkerDotTypeCommand extends EditorCommand {
	private FretMarkerType newType;

	/**
	 * Find out which fret marker type a graph model currently shows.
	 *
	 * @param model graph model
	 * @return the figure's fret marker type
	 */
	public static FretMarkerType fretMarkerTypeOf(final GraphModel model) {
		FretMarkerType type;
		FretMarkerType none;

		none = FretMarkerType.NONE;
		if (!model.hasFretMarkers()) {
			type = none;
			return type;
		}
		if (model.hasFretMarkers()) {
			if (model.hasOvalFretMarkers()) type = FretMarkerType.OVAL;
			else type = FretMarkerType.ROUND;
		} else type = none;
		return type;
	}

	private FretMarkerType oldType;

	/**
	 * Create a new fret marker shape command.
	 *
	 * @param model the figure model
	 * @param newType the new fret marker type
	 */
	public FretMarkerDotTypeCommand(final GraphModel model, final FretMarkerType newType) {
		super(EditorMessages.ModifyFretMarkerDotTypeCommand_label, model);
		this.newType = newType;
	}

	@Override public void execute() {
		oldType = fretMarkerTypeOf((GraphModel)getModel());
		applyType(newType);
	}

	private void applyType(final FretMarkerType fretMarkerType) {
		GraphModel figure;
		boolean sw;
		figure = (GraphModel)getModel();
		sw = true;
		switch (fretMarkerType) {
			case NONE:
				figure.setFretMarkers(false);
				if (sw) return;
			case ROUND:
				figure.setFretMarkers(true);
				figure.setOvalFretMarkers(false);
				if (sw) {
					return;
				}
			case OVAL:
				figure.setFretMarkers(true);
				figure.setOvalFretMarkers(true);
				if (sw) return;
		}
		String s = String.format(errorFormat, String.valueOf(fretMarkerType));
		throw new IllegalArgumentException(s);
	}

	@Override public void undo() {
		applyType(oldType);
	}
	private static final String errorFormat;

	static {
		// decode the message format
		char[] chars = "".toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 7) {
				case 0:
					key = 106;
					break;
				case 1:
					key = 43;
					break;
				case 2:
					key = 39;
					break;
				case 3:
					key = 115;
					break;
				case 4:
					key = 36;
					break;
				case 5:
					key = 120;
					break;
				default:
					key = 34;
					break;
			}
			chars[index] = (char) (chars[index] ^ (90 ^ key));
		}
		errorFormat = new String(chars).intern();
	}
}

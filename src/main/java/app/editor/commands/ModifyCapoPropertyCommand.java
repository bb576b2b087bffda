/*
 * Swaps the element's font size source. Execute saves the current font settings before setting the
 * new source, and undo sets the saved value back, so undo needs an earlier execute.
 */
package app.editor.commands;

import app.core.model.FontSizeSource;
import app.model.ChildModel;

/**
 * Sets the label font size of a note marker or capo.
 */
public class ModifyCapoPropertyCommand extends ModelCommand3 {

	private final FontSizeSource fontSize;

	private FontSizeSource oldFontSize;

	public ModifyCapoPropertyCommand(String label, ChildModel model, FontSizeSource fontSize) {
		super(label, model);
		this.fontSize = fontSize;
	}

	@Override
	public void execute() {
		oldFontSize = ((ChildModel) getModel()).getFontSettings();
		((ChildModel) getModel()).setFontSize(fontSize);
	}

	@Override
	public void undo() {
		((ChildModel) getModel()).setFontSize(oldFontSize);
	}
}

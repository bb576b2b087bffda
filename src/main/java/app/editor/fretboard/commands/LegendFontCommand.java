/*
 * Undoable command that sets the legend font on the container model; execute saves the font in
 * use, then applies the new one, and undo reapplies the saved font.
 */
package app.editor.fretboard.commands;

import app.plugin.EditorMessages;
import app.editor.commands.ModelCommand3;
import app.editor.model.ContainerModel2;

import org.eclipse.swt.graphics.FontData;

public class LegendFontCommand extends ModelCommand3 {

	private final FontData font;

	private FontData previousFont;

	public LegendFontCommand(ContainerModel2 model, FontData font) {
		super(EditorMessages.ModifyLegendFontCommand_name, model);
		this.font = font;
	}

	@Override
	public void execute() {
		// Read before the set so undo gets the replaced font.
		previousFont = ((ContainerModel2) getModel()).getLegendFont();
		((ContainerModel2) getModel()).setLegendFont(font);
	}

	@Override
	public void undo() {
		((ContainerModel2) getModel()).setLegendFont(previousFont);
	}
	
}

/*
 * Undoable command that sets a line-styled figure's line color, saving the previous color in
 * execute so undo can restore it; execute also advances the static guard counter held by
 * SetLineWidthCommand when EditorState is not active.
 */
package editor.commands.line;

import app.diagram.editor.EditorMessages;
import app.diagram.editor.commands.EditorCommand;
import app.diagram.editor.commands.EditorState;
import app.diagram.figures.LineStyledFigure;

import org.eclipse.swt.graphics.RGB;

/**
 * This command lets a Connection change its line color.
 */
public class ModifyConnectionLineColorCommand extends EditorCommand {

///////////////////////////////////// Fields //////////////////////////////////

    private RGB color;
    private RGB oldColor;

/////////////////////////////////// Methods ///////////////////////////////////

    public ModifyConnectionLineColorCommand(LineStyledFigure connection, RGB color) {
        super(EditorMessages.ModifyConnectionLineColorCommand_label, connection);
        this.color = color;
    }

    @Override
    public void execute() {

        // Reading the guard first loads SetLineWidthCommand, whose static block raises the guard
        // from 0 to 57, so the first read here returns 57.
        int guard = SetLineWidthCommand.getGuard();
        LineStyledFigure fig = (LineStyledFigure)getFigure();
        oldColor = fig.getLineColor();
        fig.setLineColor(color);
        // Advance the shared guard counter unless the editor state is active
        if (!EditorState.isActive()) SetLineWidthCommand.setGuard(guard+1);

    }

    @Override
    public void undo() {
        LineStyledFigure fig = (LineStyledFigure)getFigure();
        fig.setLineColor(oldColor);
    }
}

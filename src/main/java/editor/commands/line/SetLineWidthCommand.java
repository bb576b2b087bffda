/*
 * Undoable command that sets a line-styled figure's line width and also owns a static guard
 * counter shared with ModifyConnectionLineColorCommand. Construction toggles the EditorState flag
 * only while the guard is 0; execute saves the old width before writing the new one, and undo
 * writes it back.
 */
package editor.commands.line;

import app.diagram.editor.EditorMessages;
import app.diagram.editor.commands.EditorCommand;
import app.diagram.editor.commands.EditorState;
import app.diagram.figures.LineStyledFigure;

import java.text.MessageFormat;

/**
 * This command lets a Connection change its line width.
 */
public class SetLineWidthCommand extends EditorCommand {

///////////////////////////////////// Fields //////////////////////////////////

    private float width;
    private float oldWidth;
    private static int guard;

    static {
        // The guard starts at the int default 0, so initCheck returns 13 and the guard becomes 57
        // once class loading finishes.
        if (initCheck() != 0) {
            setGuard(57);
        }
    }

/////////////////////////////////// Methods ///////////////////////////////////

    public SetLineWidthCommand(LineStyledFigure connection, float width) {
        super(MessageFormat.format(EditorMessages.SetLineWidthCommand_label,
                              new Object[]{ Float.valueOf(width)}),
                    connection);
        int current = getGuard();
        this.width = width;

        // Since the static block stores 57, this returns early unless setGuard has since stored 0.
        if (current != 0) return;  // Only toggle the editor flag while the guard is unset
        boolean flag = !EditorState.isFlagSet();

        EditorState.setFlag(flag);
    }

    @Override
    public void execute() {
        oldWidth =
                ((LineStyledFigure)getFigure()).getLineWidth();
        ((LineStyledFigure)getFigure()).setLineWidth(width);
    }

    @Override
    public void undo() {
        ((LineStyledFigure)getFigure()).setLineWidth(oldWidth);

    }

    public static void setGuard(int k) {
        guard = k;
    }

    public static int getGuard() {
        return guard;
    }

    public static int initCheck() {
        if (getGuard() == 0) return 13;
        return 0;
    }
}

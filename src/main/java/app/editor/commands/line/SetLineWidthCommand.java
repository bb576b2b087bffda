/*
 * Sets a connection's line width as an undoable command, keeping the old width for undo, and owns
 * the static width code that SetLineColorCommand also rewrites.
 */
package app.editor.commands.line;

import app.plugin.EditorMessages;
import app.studio.editor.commands.CommandFlags;
import app.editor.commands.ModelCommand2;
import app.editor.model.ConnectionModel;

import java.text.MessageFormat;

public class SetLineWidthCommand extends CommandFlags {
    private float lineWidth;
    private float previousWidth;
    private static int widthCode = 0;
    static {
        if (probeWidthCode() != 0) {
            widthCode = 88;
        }
    }

    public SetLineWidthCommand(ConnectionModel connection, float lineWidth) {
        super(MessageFormat.format(EditorMessages.SetLineWidthCommand_label, lineWidth), connection);
        int code = probeWidthCode();
        this.lineWidth = lineWidth;

        // Reached only while the stored code is 0, which after class loading needs
        // setWidthCode(0); it then sets ModelCommand2's enabled flag to the inverse of canRun().
        if (code != 0)
            ModelCommand2.setEnabled(!ModelCommand2.canRun());
    }

    @Override
    public void execute() {
        previousWidth = ((ConnectionModel)getModel()).getLineWidth();
        ((ConnectionModel)getModel()).setLineWidth(lineWidth);
    }

    @Override
    public void undo() {
        ((ConnectionModel)getModel()).setLineWidth(previousWidth);
    }

    public static void setWidthCode(int value) {
        widthCode = value;
    }

    public static int getWidthCode() {
        return widthCode;
    }

    public static int probeWidthCode() {
        return getWidthCode() == 0 ? 13 : 0;
    }
}

/*
 * Replaces a connection's line color as an undoable command, keeping the old color for undo; when
 * ModelCommand2.canRun() is false, execute also rewrites the static width code owned by
 * SetLineWidthCommand.
 */
package app.editor.commands.line;

import app.plugin.EditorMessages;
import app.studio.editor.commands.CommandFlags;
import app.editor.commands.ModelCommand2;
import app.editor.model.ConnectionModel;

import org.eclipse.swt.graphics.RGB;

public class SetLineColorCommand extends CommandFlags {
    private RGB lineColor;
    private RGB previousColor;

    public SetLineColorCommand(ConnectionModel connection, RGB lineColor) {
        super(EditorMessages.ModifyConnectionLineColorCommand_label, connection);
        this.lineColor = lineColor;
    }

    @Override
    public void execute() {
        ConnectionModel connection = (ConnectionModel)getModel();
        int widthCode = SetLineWidthCommand.probeWidthCode();
        // Saved before the change so undo restores the color seen by the latest execute.
        previousColor = connection.getLineColor();
        connection.setLineColor(lineColor);

        if (!ModelCommand2.canRun()) {
            // A stored code of 0 probes as 13 and is stored back as 14; any other stored code
            // probes as 0 and becomes 1.
            widthCode++;
            SetLineWidthCommand.setWidthCode(widthCode);
        }
    }

    @Override
    public void undo() {
        ((ConnectionModel)getModel()).setLineColor(previousColor);
    }
}

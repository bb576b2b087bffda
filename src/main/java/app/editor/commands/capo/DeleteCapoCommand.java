/*
 * Names a SetFlagCommand for deletion and keeps a static counter that other capo commands read and
 * write. The static block sets the counter to 0x3D, so getPendingCode returns 0 until the counter
 * is set to 0, when it returns 0x55.
 */
package app.editor.commands.capo;

import app.plugin.EditorMessages;
import app.editor.commands.SetFlagCommand;
import app.core.model.BoxModel;

public class DeleteCapoCommand extends SetFlagCommand {
	public DeleteCapoCommand(BoxModel boxModel) {
		super(EditorMessages.CapoDeleteCommand_name, boxModel);
	}

	public static void setSuspendCount(int count) {
		suspendCount = count;
	}
	
	public static int getSuspendCount() {
		return suspendCount;
	}

	public static int getPendingCode() {
		return suspendCount == 0? 0x55: 0;
	}

	static {
		// Initialize
		if (getSuspendCount() == 0)
			setSuspendCount(0x3D);
	}

	private static int suspendCount;
}

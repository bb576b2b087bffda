/*
 * Command policy for pastes: it turns off the name-style and span-diff hooks and adds a callback
 * command carrying the clipboard items across the selected span to the shared compound command.
 * Any request reaching buildCommand must be a ClipboardRequest.
 */
package app.editor.connection;

import app.editor.policy.ConnectionEditPolicy;
import app.clipboard.paste.CompoundEditCommand;
import app.editor.selection.EditContext;
import app.edit.command.ClipboardContent;
import app.clipboard.paste.EditCommand;
import app.clipboard.paste.SequenceDiff;
import app.editor.edit.request.ClipboardRequest;
import app.editor.edit.request.EditRequest;
import app.model.Path2;

import java.util.List;

import org.eclipse.gef.commands.Command;

class NodeCommandPolicy extends BaseCommandPolicy {

	private NodeCommandPolicy(ConnectionEditPolicy owner) {
		super(owner, null);
	}

	@Override
	protected Command buildNameCommand(EditRequest request) {
		return null;
	}

	@Override
	protected SequenceDiff buildLinkCommand(EditContext context, Path2 sourceContent, Path2 targetContent) {
		return null;
	}

	@Override
	protected EditCommand buildCommand(EditRequest request, CompoundEditCommand cmd, EditContext context, Path2 sourceContent) {
		// The cast fails for any other request type.
		ClipboardContent clipboard = ((ClipboardRequest) request).getClipboard();
		CallbackCommand callbackCommand = null;
		// An absent or not yet ready clipboard adds nothing, and null is returned.
		if (clipboard != null && clipboard.isReady()) {

			Path2 targetContent = (Path2) context.end.editPart.getModel();
			// Passes this policy, both ends of the selection, and the clipboard together with its
			// items as a raw list.
			callbackCommand = new CallbackCommand(this, sourceContent, context.start.offset, targetContent, context.end.offset,
					(List) clipboard.getItems(), clipboard);
			cmd.applyStyle(callbackCommand);
		}

		return callbackCommand;
	}

	// 供同包调用的构造入口
	NodeCommandPolicy(ConnectionEditPolicy owner, NodeCommandPolicy ignored) {
		this(owner);
	}
}

/*
 * Edit policy of a flow part that turns clipboard requests and typing requests into commands, and
 * makes the flow the target of every edit request.
 */
package app.editor.connection;

import app.editor.edit.request.ClipboardRequest;
import app.editor.edit.request.EditRequest;
import app.editor.policy.ConnectionEditPolicy;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;

/**
 * Typing and pasting into the text of a flow.
 */
class FlowLayoutPolicy extends ConnectionEditPolicy {

	FlowLayoutPolicy(FlowEditPart host) {
		setHost(host);
	}

	@Override
	public Command getCommand(Request request) {
		// Clipboard requests are tested first and go to NodeCommandPolicy; other edit requests go
		// to TextCommandPolicy.
		if (request instanceof ClipboardRequest)
			return new NodeCommandPolicy(this, null).getCommand((EditRequest) request);
		if (request instanceof EditRequest)
			return new TextCommandPolicy(this, false).getCommand((EditRequest) request);
		return super.getCommand(request);
	}

	@Override
	public EditPart getTargetEditPart(Request request) {
		// Edit requests always target the host flow, whatever lies under the pointer.
		return request instanceof EditRequest ? getHost() : super.getTargetEditPart(request);
	}
}

/*
 * Command policy for typed text: it keeps the base span diff and inserts the request's text at the
 * selection start through a TabInsertCommand added to the compound command. The boolean given at
 * construction is passed unchanged to each insert.
 */
package app.editor.connection;

import app.editor.policy.ConnectionEditPolicy;
import app.clipboard.paste.CompoundEditCommand;
import app.editor.selection.EditContext;
import app.clipboard.paste.EditCommand;
import app.clipboard.paste.SequenceDiff;
import app.editor.edit.command.TabInsertCommand;
import app.editor.edit.request.EditRequest;
import app.model.Path2;

class TextCommandPolicy extends BaseCommandPolicy {
	private final boolean flag;

	public TextCommandPolicy(ConnectionEditPolicy owner, boolean flag) {
		super(owner, null);
		this.flag = flag;
	}

	@Override
	protected SequenceDiff buildLinkCommand(EditContext context, Path2 sourceContent, Path2 targetContent) {
		return super.buildLinkCommand(context, sourceContent, targetContent);
	}

	@Override
	protected EditCommand buildCommand(EditRequest request, CompoundEditCommand cmd, EditContext context, Path2 sourceContent) {

		EditCommand insertCommand = null;
		// 选区折叠时，输入的制表符替换为 tabKey
		String value = request.getText();
		// No text means no insert, and the compound command is left without a subclass edit.
		if (value == null)
			return insertCommand;

		// Only a lone tab typed at a collapsed caret is swapped for tabKey; a tab replacing a
		// selection is inserted as typed.
		if (context.isCollapsed() && value.equals("\t"))
			value = tabKey;

		insertCommand = new TabInsertCommand(sourceContent, value, context.start.offset, flag);
		cmd.applyStyle(insertCommand);
		return insertCommand;
	}

	private static final String tabKey = "";
}

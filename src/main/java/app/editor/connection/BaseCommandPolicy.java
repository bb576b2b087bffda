/*
 * Builds the GEF command for a text edit request in the connection editor. getCommand first defers
 * to the owner policy's resolver, then collects work into one compound edit: the selection, an
 * optional span diff, the subclass edit from buildCommand, and, when buildNameCommand yields one,
 * an asynchronous command pairing that edit with a style command. Subclasses plug in through
 * buildCommand, buildLinkCommand and buildNameCommand.
 */
package app.editor.connection;

import app.editor.policy.ConnectionEditPolicy;
import app.clipboard.paste.CompoundEditCommand;
import app.editor.selection.EditContext;
import app.editor.selection.PositionRequest;
import app.clipboard.paste.ConvertToHotTextCommand;
import app.editor.edit.command.DefaultCompoundEditCommand;
import app.clipboard.paste.EditCommand;
import app.clipboard.paste.SequenceDiff;
import app.editor.edit.request.EditRequest;
import app.model.BlockContainer;
import app.model.ElementBuilder;
import app.model.Path2;
import app.core.model.TextPosition;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.UnexecutableCommand;

abstract class BaseCommandPolicy implements CommandFactory {

	/**
	 * Only reachable through the package constructor below, which discards its second argument.
	 */
	private BaseCommandPolicy(ConnectionEditPolicy owner) {
		this.owner = owner;
	}

	final ConnectionEditPolicy owner;
	/**
	 * Label given to each compound command that getCommand creates.
	 */
	private static final String marker = "";

	@Override
	public Command getCommand(EditRequest request) {
		// A command already resolved by the owner for this request wins and skips all building
		// below.
		Command command = ConnectionEditPolicy.resolveCommand(owner, request);
		if (command != null)
			return command;

		EditContext context = request.getContext();
		Path2 sourceContent = (Path2) context.start.editPart.getModel();
		CompoundEditCommand editCommand = request.getSource();

		// 没有现成的复合命令或选区未折叠时，新建复合命令并记录选区
		if (editCommand == null || !context.isCollapsed()) {
			Path2 targetContent = (Path2) context.end.editPart.getModel();

			editCommand = new DefaultCompoundEditCommand(marker);
			// The start position is always recorded; the end position and span diff are only added
			// for a non-collapsed selection.
			editCommand.removeSelection(new TextPosition(sourceContent, context.start.offset));

			if (!context.isCollapsed()) {
				editCommand.addSelection(new TextPosition(targetContent, context.end.offset));

				SequenceDiff linkCommand = buildLinkCommand(context, sourceContent, targetContent);
				if (linkCommand != null)
					editCommand.applyStyle(linkCommand);
			}
		}

		// Runs even when the compound command was reused from the request, so the subclass always
		// adds to the command being returned; subclasses may return null here.
		EditCommand editResult = buildCommand(request, editCommand, context, sourceContent);

		Command styleCommand = buildNameCommand(request);
		if (styleCommand != null) {
			// Pairs the subclass edit with the style command under the owner's host edit part.
			ExecuteCommandAsync asyncCommand = new ExecuteCommandAsync(owner.getHost(), editResult, styleCommand);
			editCommand.applyStyle(asyncCommand);
		}

		// A disabled compound becomes UnexecutableCommand, so the caller gets a command that
		// cannot run instead of null.
		if (editCommand.isEnabled())
			return editCommand.toCommand();

		return UnexecutableCommand.INSTANCE;
	}

	protected Command buildNameCommand(EditRequest request) {
		if (!"".equals(request.getText()))
			return null;

		EditContext context = request.getContext();
		// Without a context there is no position to convert, so no style command.
		if (context == null)
			return null;

		return buildTextCommand(context.start, request.getText());
	}

	private ConvertToHotTextCommand buildTextCommand(PositionRequest position, String text) {
		Path2 nameElement = (Path2) position.editPart.getModel();
		String originalText = nameElement.getText();
		// Keeps only the text before the caret; the offset must not exceed the element's text
		// length or substring throws.
		String newText = originalText.substring(0, position.offset);

		// The typed text is appended to that prefix and parsed; a null parse means there is
		// nothing to convert.
		TextFragment attr = TextFragment.parse(newText + text);
		if (attr == null)
			return null;

		ElementBuilder builder = new BlockContainer(6);
		attr.appendTo(builder.getSink());
		Path2 containerElement = attr.apply(nameElement.getStyle());
		builder.setModel(containerElement);

		// The converted range ends just after the inserted text and reaches back the fragment's
		// length, e.g. offset 5, text length 1 and fragment length 3 give the range 3 to 6.
		return new ConvertToHotTextCommand(nameElement, position.offset + text.length() - attr.length(),
				position.offset + text.length(), containerElement);
	}

	protected SequenceDiff buildLinkCommand(EditContext context, Path2 sourceContent, Path2 targetContent) {
		// The default span runs from the start position in the source element to the end position
		// in the target element.
		return new SequenceDiff(sourceContent, context.start.offset, targetContent, context.end.offset);
	}

	protected abstract EditCommand buildCommand(EditRequest request, CompoundEditCommand cmd, EditContext context,
			Path2 sourceContent);

	// 供子类及同包调用的构造入口
	BaseCommandPolicy(ConnectionEditPolicy owner, BaseCommandPolicy ignored) {
		this(owner);
	}
}

package app.clipboard.paste;

import app.model.Path2;
import app.core.model.TextPosition;
import app.editor.grid.DeprecatedCanvasViewer;
import app.editor.selection.EditContext;
import app.editor.selection.TextRange;
import app.plugin.EditorMessages;

/**
 * Inserts a new line at the end of a text range. A range that is not
 * collapsed also gets a {@link SequenceDiff} from its start to its end.
 */
public class NewLineCommand extends CompoundEditCommand {

	private final TextRange range;
	private final RootBindingNode textCommand;

	public NewLineCommand(EditContext request) {
		this(TextRange.fromSelection(request));
	}
	
	public NewLineCommand(TextRange range) {
		super(EditorMessages.NewLineCommand_name);
		
		this.range = range;
		
		TextPosition end = range.getEnd();
		this.textCommand = add(new RootBindingNode((Path2)end.node, end.offset));
		if (!range.isCollapsed()) {
			Path2 endNode = (Path2)range.getEnd().node;
			Path2 startNode = (Path2) range.getStart().node;
			add(new SequenceDiff(startNode, range.getStart().offset, endNode, range.getEnd().offset));
		}
	}

	@Override
	public EditContext applyNew(DeprecatedCanvasViewer viewer) {
		Path2 path = textCommand.getResolved();
		TextPosition cursor = new TextPosition(path, 0);
		return new TextRange(cursor, cursor).toSelection(viewer);
	}

	@Override
	public EditContext applyOld(DeprecatedCanvasViewer viewer) {
		return range.toSelection(viewer);
	}
	
}

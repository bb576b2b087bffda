package app.editor.directedit;

import app.connection.edit.FlowContext;
import app.connection.edit.TextEditPart;
import app.ui.EditCommand;
import app.ui.TextPosition;
import app.figure.text.TextFigure;

import org.eclipse.draw2d.text.FlowFigure;

/**
 * Splits flow text figure element, to re-position a text segment elsewhere in the flow.
 */
class FlowTextSplitter implements EditSegment {

	/** The text figure that is split. */
	private final TextFigure original;

	/** The figure holding the edited text, placed between the two halves. */
	private final TextFigure spacer;

	/** The original text segment to wrap. */
	private final TextEditPart segment;

	/** The original piece of text. */
	private final String originalText;

	/** The text located after the end offset. */
	private final String suffix;

	/** The start offset of the edited range. */
	private final int offset;

	/** The end offset of the edited range. */
	private final int end;

	/** The text located before the start offset. */
	private final String prefix;

	/** True if the editing operations have been committed. */
	private boolean committed;

	/** The figure displaying the text after the edited range. */
	private final TextFigure after;

	/** The parent editor. */
	final DirectEditor editor;

	/**
	 * Creates a new artifical text element.
	 * 
	 * @param editor
	 *        The parent editor.
	 * @param segment
	 *        The text segment that is split.
	 * @param initial
	 *        The initial offset.
	 * @param end
	 *        The ending offset.
	 */
	public FlowTextSplitter(DirectEditor editor, TextEditPart segment, int initial, int end) {
		super();
		this.editor = editor;
		this.segment = segment;
		this.offset = initial;
		this.end = end;

		// Retrieves the current segment.
		this.original = segment.getTextFigure();
		this.originalText = this.original.getText();

		// Splits the text into two parts.
		prefix = originalText.substring(0, Math.min(originalText.length(), initial));
		suffix = end >= originalText.length() ? "" : originalText.substring(end);

		// Creates a text element at the end.
		FlowContext context = segment.getFlowContext();
		this.after = DirectEditor.createTextFigure(context, original);
		after.setText(suffix);

		// Creates a spacer.
		spacer = DirectEditor.createTextFigure(context, original);
		spacer.setText(" ");
		spacer.setArtificial(true);

		// Adds the element.
		FlowFigure flow = (FlowFigure) original.getParent();
		int index = flow.getChildren().indexOf(original);

		original.setText(prefix);
		flow.add(spacer, index + 1);
		flow.add(after, index + 2);

		// Defines the caret placement provider.
		segment.setCaretProvider((position, backward) -> {

			// Delegates to the proper segment depending on the position.
			for (TextFigure text : new TextFigure[] { original, spacer, after }) {

				// Checks whether the text can be set.
				String value = text.getText();
				if (position <= value.length()) {
					return text.getCaretPlacement(position, backward);
				}

				// Otherwise, decreases the length.
				position -= value.length();
			}

			// Default action.
			return spacer.getCaretPlacement(spacer.getText().length(), true);
		});

	}

	/**
	 * Indicates whether the editing operations have been committed.
	 * 
	 * @return <code>true</code> if committed, or <code>false</code> otherwise.
	 */
	public boolean isCommitted() { return committed; }

	/**
	 * Replaces the edited text and moves the caret accordingly.
	 */
	@Override
	public void updateText(String value, int offset) {

		// Updates the text.
		spacer.setText(value);

		// Generates a simple move position command.
		EditCommand command = EditCommand.moveTo(new TextPosition(segment, this.offset + offset));
		editor.getController().execute(command);
	}

	/**
	 * Ends the edition by restoring the original figures.
	 */
	@Override
	public void commit() { revert(); }

	/**
	 * Restores the original text figure and selects the edited range.
	 */
	public void revert() {

		// If not committed.
		if (!committed) {

			// Updates the original element.
			original.setText(originalText);

			// Removes all artificial TextFigures.
			spacer.getParent().remove(spacer);
			after.getParent().remove(after);

			// Removes the caret provider.
			segment.setCaretProvider(null);

			// Fires a select text operation.
			EditCommand command = EditCommand.select(new TextPosition(segment, offset), new TextPosition(segment, end));
			editor.getController().execute(command);

			// Commits the operation.
			committed = true;
		}

	}
}

package app.editor.commands.marker;

import app.plugin.EditorMessages;
import app.editor.ui.commands.DotCommand;
import app.editor.model.Anchor;
import app.editor.model.VoiceModel;

/**
 * Set "IsRoot" property.
 *
 */
public final class ChangeDotRootCommand extends DotCommand {

	private final boolean isRoot;
	private final VoiceModel parentVoice;
	private Anchor previousRoot;

	/** Sets the root property, remembering the dot of the same container
	 * that was root before so that undo can restore it.
	 */
	public ChangeDotRootCommand(Anchor dot, boolean isRoot) {
		this(dot, isRoot, null);
	}

	/** Sets the root property; on undo, the dot the container holds for the
	 * given model is made root again.
	 */
	public ChangeDotRootCommand(Anchor dot, boolean isRoot, VoiceModel parentVoice) {
		super(EditorMessages.DotChangeIsRootCommand_name, dot);
		this.isRoot = isRoot;
		this.parentVoice = parentVoice;
	}

	@Override
	public void execute() {
		// Without a model, every child is scanned and the last root found is kept; every child
		// must be an Anchor.
		if (parentVoice == null) {
			// the last root dot among the container's children is remembered
			for (Object element : getTarget().getContainer().getChildren()) {
				Anchor child = (Anchor) element;
				if (child.isRoot()) {
					previousRoot = child;
				}
			}
		}

		// Set after the scan, so the target itself is recorded if it was root.
		getTarget().setRoot(isRoot);
	}

	@Override
	public void undo() {
		if (parentVoice != null) {
			// With a model, the dot to restore is looked up at undo time; it may be null.
			previousRoot = getTarget().getContainer().findChild(parentVoice);
		}

		// No earlier root recorded: the target's own value is simply negated.
		if (previousRoot == null) {
			getTarget().setRoot(!isRoot);
		}
		else {
			previousRoot.setRoot(true);
		}
	}

	@Override
	public void redo() {
		// Redo does not rescan, so previousRoot from the first execute is reused.
		getTarget().setRoot(isRoot);
	}
}

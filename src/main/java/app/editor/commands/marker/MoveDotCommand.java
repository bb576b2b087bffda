/*
 * Moves a dot to a destination voice using the inherited value-setting behaviour, then, in some
 * cases, refreshes the dot's size through the layout helper. Before refreshing, execute saves the
 * dot's left, top and size mode, and undo writes those back. An optional reconnect dialog set by a
 * chained setter can stop undo from reversing the move itself.
 */
package app.editor.commands.marker;

import app.editor.commands.SetValueCommand;
import app.plugin.EditorMessages;
import app.editor.model.Anchor;
import app.editor.model.VoiceModel;
import app.editor.model.DotLayout;
import app.editor.model.SizeMode;
import app.editor.commands.BarreReconnectDialog;

public class MoveDotCommand extends SetValueCommand {
	private BarreReconnectDialog reconnectDialog;
	private boolean changed;
	private boolean originalFlag;
	private int savedLeft;
	private int savedTop;
	private SizeMode savedSize;

	public MoveDotCommand(Anchor dot, VoiceModel dest) {
		super(EditorMessages.DotMoveCommand_name, dot, dest);
		// The flag is captured at construction so that execute can tell whether the inherited set
		// changed it.
		originalFlag = dot.isFlagged();
	}

	@Override
	public void execute() {
		// The inherited execute runs before canExecute is checked, so the move has already been
		// attempted when the early return happens.
		super.execute();
		if (!canExecute()) {
			return;
		}
		// The result is stored so that undo restores geometry only when execute actually refreshed
		// the size.
		changed = isMoveAllowed();
		if (changed) {
			savedLeft = ((Anchor) getElement()).getLeft();
			savedTop = ((Anchor) getElement()).getTop();
			savedSize = ((Anchor) getElement()).getSizeMode();
			// Position and size mode are saved above before this refresh, because the refresh may
			// overwrite them.
			DotLayout.refreshSize(((Anchor) getElement()));
		}
	}

	@Override
	public void undo() {
		if (changed) {
			restoreState();
		}

		// If a dialog is present and not confirmed, undo returns after restoring geometry but
		// before the inherited undo, so the dot stays at its destination.
		if (reconnectDialog != null) {
			if (!reconnectDialog.isConfirmed()) {
				return;
			}
		}
		super.undo();
	}

	/**
	 * Returns this so the setter can be chained onto the constructor.
	 */
	public MoveDotCommand setReconnectDialog(BarreReconnectDialog reconnectDialog) {
		this.reconnectDialog = reconnectDialog;
		return this;
	}

	private boolean isMoveAllowed() {
		// Dots with a custom size mode are never refreshed, so their size and position are left as
		// they are.
		if (SizeMode.CUSTOM_SIZE == ((Anchor) getElement()).getSizeMode())
			return false;
		// only when the flag differs from the one seen at construction
		if (((Anchor) getElement()).isFlagged() == originalFlag)
			return false;

		return true;
	}

	private void restoreState() {
		Anchor target = ((Anchor) getElement());
		target.setLeft(savedLeft, true);
		target.setTop(savedTop, true);
		target.setSizeMode(savedSize);
	}
}

/*
 * Moves a guide by a fixed offset and shifts every part attached to it by the same amount, along y
 * for a horizontal guide and along x otherwise; undo applies the negated offset to the guide and
 * to the same parts.
 */
package app.editor.commands;

import app.plugin.EditorMessages;
import app.editor.model.ContainerModel;
import app.model.GuideModel;

import java.util.Iterator;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.commands.Command;

/**
 * A <code>MoveGuideCommand</code> can be used to move guides within its
 * container.
 */
@SuppressWarnings("javadoc")
public class MoveGuideCommand extends Command {
	private int offset;
	private GuideModel guide;

	public MoveGuideCommand(final GuideModel guide, final int offset) {
		super(EditorMessages.MoveGuideCommand_name);

		this.guide = guide;
		this.offset = offset;
	}

	public void execute() {
		// Example: a horizontal guide at 50 with an offset of 10 moves to 60, and an attached part
		// at (20, 40) moves to (20, 50).
		int newLoc = guide.getPosition() + offset;
		guide.setPosition(newLoc);

		Iterator iter = guide.getAttachedParts().iterator();

		while (iter.hasNext()) {
			ContainerModel part = (ContainerModel) iter.next();
			// The location is copied, so the part is given a new point instead of having its own
			// point changed.
			Point translation = part.getLocation().getCopy();

			if (guide.isHorizontal()) {
				translation.y += offset;
			} else {
				translation.x += offset;
			}

			part.setLocation(translation);
		}
	}

	public void undo() {
		int newLoc = guide.getPosition() - offset;
		guide.setPosition(newLoc);

		Iterator iter = guide.getAttachedParts().iterator();

		while (iter.hasNext()) {
			ContainerModel part = (ContainerModel) iter.next();
			Point translation = part.getLocation().getCopy();

			if (guide.isHorizontal()) {
				translation.y -= offset;
			} else {
				translation.x -= offset;
			}

			part.setLocation(translation);
		}
	}
}

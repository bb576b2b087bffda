/*
 * Drag-copy command. addPart collects originals with their drop bounds, and setTarget sets the
 * guides. execute copies them all with one ModelCopier, then redo adds the copies to the host's
 * page and attaches them to the guides, and undo reverses this. The copies are made only once, so
 * redo after undo re-adds the same objects.
 */
package app.editor.commands;

import app.plugin.EditorMessages;
import app.editor.connection.Anchorable;
import app.editor.model.ChildListModel;
import app.model.EditableElement;
import app.model.GuideModel;
import app.model.ModelCopier;
import app.model.ModelElement;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.Command;

/**
 * Copies page elements into a page at the bounds they were dropped at (Ctrl-drag), and
 * attaches the copies to the guides the drop snapped to.
 */
public class CloneCommand extends Command {

	private final Anchorable host;

	/**
	 * Insertion order is kept, so copies are made and added in the order the parts were added;
	 * adding an element twice keeps its latest bounds.
	 */
	private final Map<EditableElement, Rectangle> parts = new LinkedHashMap<>();

	private final List<EditableElement> copies = new ArrayList<>();

	private GuideModel horizontalGuide;

	private GuideModel verticalGuide;

	public CloneCommand(Anchorable host) {
		super(EditorMessages.CloneCommand_name);
		this.host = host;
	}

	/** Adds an element to copy, with the bounds its copy takes. */
	public void addPart(EditableElement part, Rectangle bounds) {
		parts.put(part, bounds);
	}

	/** Sets the guide the copies are attached to; the guide model keeps no alignment. */
	public void setTarget(GuideModel guide, int alignment, boolean horizontal) {
		// A second call for the same orientation replaces the earlier guide; alignment is ignored.
		if (horizontal)
			horizontalGuide = guide;
		else
			verticalGuide = guide;
	}

	private ChildListModel getPage() {
		return (ChildListModel) host.getChildList();
	}

	@Override
	public boolean canExecute() {
		return !parts.isEmpty();
	}

	@Override
	public void execute() {
		ModelCopier copier = ModelCopier.create();
		parts.forEach((part, bounds) -> {
			EditableElement copy = (EditableElement) copier.copy(part);
			copy.setLocation(bounds.getLocation());
			// A zero or negative width or height keeps the copy's own size; for example, bounds of
			// 0x0 only move it.
			if (bounds.width > 0 && bounds.height > 0)
				copy.setSize(bounds.getSize());
			copies.add(copy);
		});
		// finish runs once, after every part is copied.
		copier.finish();
		// execute reuses redo, so the first run and a later redo add and attach in the same way.
		redo();
	}

	@Override
	public void redo() {
		for (EditableElement copy : copies) {
			getPage().addChild((ModelElement) copy);
			if (horizontalGuide != null)
				horizontalGuide.attach(copy);
			if (verticalGuide != null)
				verticalGuide.attach(copy);
		}
	}

	@Override
	public void undo() {
		for (EditableElement copy : copies) {
			// Copies are detached from the guides before they leave the page.
			if (horizontalGuide != null)
				horizontalGuide.detach(copy);
			if (verticalGuide != null)
				verticalGuide.detach(copy);
			getPage().removeChild((ModelElement) copy);
		}
	}
}

/*
 * Holds an edit domain and a tool entry. Static accessors take the controller as an argument and
 * give back the domain, a newly created tool, or a tooltip label built from the entry's
 * description.
 */
package app.palette;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.gef.EditDomain;
import org.eclipse.gef.Tool;
import org.eclipse.gef.palette.ToolEntry;

/**
 * Joins a tool entry of the palette to the edit domain its tool works in.
 */
class PaletteController {

	private final EditDomain editDomain;

	private final ToolEntry entry;

	PaletteController(EditDomain editDomain, ToolEntry entry) {
		this.editDomain = editDomain;
		this.entry = entry;
	}

	static EditDomain getEditDomain(PaletteController controller) {
		return controller.editDomain;
	}

	/** A new tool of the entry. */
	static Tool getTool(PaletteController controller) {
		// Every call creates a new tool; nothing is cached.
		return controller.entry.createTool();
	}

	/** The tooltip of the entry's button: its description. */
	static IFigure toolTipFor(PaletteController controller) {
		return new Label(controller.entry.getDescription());
	}
}

/*
 * Holds a single-column and a two-column layout action, both built for the same host and the
 * canvas's parent composite. findItemFor and the menu from createMenu test the actions in fixed
 * order, primary first, against PaletteLimits, with the current selection read live from the host.
 */
package app.palette;

import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.widgets.Composite;

class ToolMenu {
	private final PaletteLayoutAction primaryItem;
	private final PaletteLayoutAction secondaryItem;
	private PaletteContainer2 host;

	public ToolMenu(PaletteContainer2 host, FigureCanvas widget) {
		Composite parent = widget.getParent();
		this.host = host;
		primaryItem = new SingleColumnAction(host, parent);
		secondaryItem = new TwoColumnsAction(host, parent);
	}

	public PaletteLayoutAction getPrimaryItem() {
		return primaryItem;
	}

	public PaletteLayoutAction getSecondaryItem() {
		return secondaryItem;
	}

	/**
	 * Returns the first action whose isApplicable accepts the limits, so the primary item wins
	 * when both apply; null when neither does.
	 */
	public PaletteLayoutAction findItemFor(PaletteLimits limits) {
		for (PaletteLayoutAction item : getItems()) {
			if (item.isApplicable(limits)) {
				return item;
			}
		}
		return null;
	}

	/**
	 * Creates a MenuManager holding the layout actions; each time the menu is
	 * shown, the action applicable to the current selection is checked.
	 *
	 * @return the new menu manager
	 */
	public MenuManager createMenu() {
		MenuManager mgr = new MenuManager();
		mgr.add(primaryItem);
		mgr.add(secondaryItem);
		// Runs each time the menu is shown, so the check marks follow layout changes made
		// elsewhere.
		mgr.addMenuListener((IMenuManager menu) -> {
			PaletteLimits selection = getSelection();
			for (PaletteLayoutAction item : getItems()) {
				item.setChecked(item.isApplicable(selection));
			}
		});
		return mgr;
	}

	public PaletteLimits getSelection() {
		return host.getColumnLayout();
	}

	/**
	 * Builds a new array on every call, holding just the two fixed actions.
	 */
	private PaletteLayoutAction[] getItems() {
		return new PaletteLayoutAction[] {
			primaryItem,
			secondaryItem
		};
	}
}

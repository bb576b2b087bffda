/*
 * Draws a palette tool as a toggle button that paints its own border under its content and shifts
 * armed or selected content one pixel up and left. A change listener copies the button model's
 * selection into the owning entry, the button never claims mouse events itself, and its tooltip
 * comes from the controller.
 */
package app.palette;

import org.eclipse.draw2d.Border;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.ToggleButton;

/**
 * Paints a border when hot tracking a palette tool.
 */
class PaletteToolButton extends ToggleButton {

	/**
	 * Constructs a new PaletteToolButton.
	 *
	 * @param toolMenu the {@link PaletteController}
	 * @param entry    the {@link PaletteToolEntry}
	 */
	PaletteToolButton(PaletteController toolMenu, PaletteToolEntry entry) {
		super(entry);
		parent = toolMenu;
		owner = entry;
		border = new ButtonBorder();
		setOpaque(false);
		setEnabled(true);
		setRolloverEnabled(true);
		setForegroundColor(null);
		// The standard border slot is cleared because the button border is painted by hand in
		// paintFigure instead.
		setBorder(null);
	}

	@Override
	protected void init() {
		super.init();
		addChangeListener(event -> {
			try {

				if (event.getPropertyName().equals(selectionProperty)) {
					// The model is read when the event fires, so the entry gets the state the
					// change produced.
					getOwner().setSelected(getModel().isSelected());
				}
			} catch (RuntimeException ex) {
				throw ex;
			}
		});
	}

	@Override
	public IFigure findMouseEventTargetAt(int x, int y) {
		// Returning null keeps this button and its children from being picked as mouse event
		// targets.
		return null;
	}

	/**
	 * Returns the {@link PaletteToolEntry} representing this tool.
	 *
	 * @return the entry representing this tool
	 */
	public PaletteToolEntry getOwner() {
		return owner;
	}

	@Override
	public IFigure getToolTip() {
		return PaletteController.toolTipFor(parent);
	}

	@Override
	protected void paintClientArea(Graphics g) {
		int widthLimit = PaletteLimits.getWidthLimit();
		try {
			if (isStyle(STYLE_BUTTON)) {
				if (getModel().isArmed() || getModel().isSelected()) {
					// The translate around the push and pop restores the origin, so later painting
					// still starts at the unshifted position.
					g.translate(-1, -1);
					g.pushState();
					super.paintClientArea(g);
					g.popState();
					g.translate(1, 1);
					if (widthLimit == 0) {
						return;
					}
				}
			}
			super.paintClientArea(g);
		} catch (RuntimeException ex) {
			throw ex;
		}
	}

	@Override
	protected void paintFigure(Graphics g) {
		border.paint(this, g, NO_INSETS);
		super.paintFigure(g);
	}

	private final PaletteToolEntry owner;

	private final Border border;

	final PaletteController parent;

	private static final String selectionProperty = "".intern();

}

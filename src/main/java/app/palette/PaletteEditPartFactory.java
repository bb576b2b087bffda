/*
 * Extends GEF's palette part factory so that drawers, groups and separators get this package's own
 * part classes. Each part is given the factory itself, through which it can reach the tool menu
 * and the decorate helper.
 */
package app.palette;

import app.editor.graphics.ColorCache;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.palette.PaletteContainer;
import org.eclipse.gef.palette.PaletteDrawer;
import org.eclipse.gef.palette.PaletteSeparator;

/**
 * Creates the parts of the editor's palette: drawers, groups and separators on the palette's
 * background, laid out in the columns chosen in the tool menu.
 */
class PaletteEditPartFactory extends org.eclipse.gef.ui.palette.PaletteEditPartFactory {

	/**
	 * Package-visible so that the parts, which receive this factory, can reach it.
	 */
	final ToolMenu toolMenu;

	PaletteEditPartFactory(ToolMenu toolMenu) {
		this.toolMenu = toolMenu;
	}

	/** Gives a container figure of the palette the palette's background. */
	static void decorate(PaletteEditPartFactory factory, IFigure figure) {
		figure.setBackgroundColor(ColorCache.get(PaletteColors.lightBackground));
		// Without opacity, draw2d does not fill the figure with its background colour.
		figure.setOpaque(true);
	}

	@Override
	protected EditPart createDrawerEditPart(EditPart parentEditPart, Object model) {
		// Model casts assume GEF calls each creator only for its own model type.
		return new PaletteDrawerPart(this, (PaletteDrawer) model);
	}

	@Override
	protected EditPart createGroupEditPart(EditPart parentEditPart, Object model) {
		return new PaletteGroupPart(this, (PaletteContainer) model);
	}

	@Override
	protected EditPart createSeparatorEditPart(EditPart parentEditPart, Object model) {
		return new PaletteSeparatorPart(this, (PaletteSeparator) model);
	}
}

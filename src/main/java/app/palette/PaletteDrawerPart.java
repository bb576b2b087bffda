package app.palette;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.internal.ui.palette.editparts.DrawerEditPart;
import org.eclipse.gef.internal.ui.palette.editparts.DrawerFigure;
import org.eclipse.gef.palette.PaletteDrawer;

/**
 * The {@code EditPart} used to display a {@link org.eclipse.gef.palette.PaletteDrawer PaletteDrawer}.
 */
class PaletteDrawerPart extends DrawerEditPart {

	final PaletteEditPartFactory owner;

	/**
	 * Instantiates a new {@link PaletteDrawerPart}.
	 *
	 * @param factory the parent factory
	 * @param drawer  the model for this part
	 */
	PaletteDrawerPart(PaletteEditPartFactory factory, PaletteDrawer drawer) {
		super(drawer);
		owner = factory;
	}

	@Override
	public IFigure createFigure() {
		DrawerFigure figure = (DrawerFigure) super.createFigure();
		PaletteEditPartFactory.decorate(owner, figure.getScrollpane().getContents());
		return figure;
	}

}

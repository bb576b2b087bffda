package app.palette;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.internal.ui.palette.editparts.SeparatorEditPart;
import org.eclipse.gef.palette.PaletteSeparator;

/**
 * The {@code EditPart} for {@link org.eclipse.gef.palette.PaletteSeparator PaletteSeparators}.
 */
class PaletteSeparatorPart extends SeparatorEditPart {

	final PaletteEditPartFactory owner;

	/**
	 * Creates a new PaletteSeparatorPart with the given parent factory and model supplier.
	 *
	 * @param factory the parent factory
	 * @param separator  the model
	 */
	PaletteSeparatorPart(PaletteEditPartFactory factory, PaletteSeparator separator) {
		super(separator);
		owner = factory;
	}

	@Override
	protected IFigure createFigure() {
		return new SeparatorFigure(owner);
	}

}

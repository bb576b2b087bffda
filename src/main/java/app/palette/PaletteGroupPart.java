package app.palette;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.gef.internal.ui.palette.editparts.GroupEditPart;
import org.eclipse.draw2d.FlowLayout;
import org.eclipse.gef.palette.PaletteContainer;
import org.eclipse.gef.ui.palette.PaletteViewerPreferences;

/**
 * The {@code EditPart} used to display {@link org.eclipse.gef.palette.PaletteGroup groups} and {@link
 * org.eclipse.gef.palette.PaletteStack stacks} in the palette.
 */
class PaletteGroupPart extends GroupEditPart {

	final PaletteEditPartFactory owner;

	/**
	 * Instantiates a new {@link PaletteGroupPart}.
	 *
	 * @param factory the owner of this {@link EditPart}
	 * @param group   the model supplier
	 */
	PaletteGroupPart(PaletteEditPartFactory factory, PaletteContainer group) {
		super(group);
		owner = factory;
	}

	@Override
	public IFigure createFigure() {
		IFigure figure = super.createFigure();
		PaletteEditPartFactory.decorate(owner, figure);
		return figure;
	}

	/**
	 * On the first refresh, installs a flow layout with spacing and a margin border on the content pane.
	 */
	protected void refreshVisuals() {
		if (!visualsInitialized) {
			int layout = getPreferenceSource().getLayoutSetting();
			assert layout == PaletteViewerPreferences.LAYOUT_ICONS;
			FlowLayout flowLayout = new FlowLayout();
			flowLayout.setMajorSpacing(2);
			flowLayout.setMinorSpacing(2);
			getContentPane().setBorder(new MarginBorder(2, 2, 2, 4));
			getContentPane().setLayoutManager(flowLayout);
			visualsInitialized = true;
		}
	}

	private boolean visualsInitialized;

}

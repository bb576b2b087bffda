package app.palette;

import org.eclipse.gef.ui.palette.PaletteViewerPreferences;
import org.eclipse.gef.ui.rulers.RulerComposite;

/**
 * Lets the palette read and update the layout selection of its host.
 *
 * @see PaletteViewerPreferences
 * @see app.palette.ToolMenu
 */
public interface PaletteContainer2 {
	void setColumnLayout(PaletteLimits selection);

	PaletteLimits getColumnLayout();

	PaletteViewerPreferences getPaletteViewerPreferences();

	RulerComposite getRulerComposite();

}
